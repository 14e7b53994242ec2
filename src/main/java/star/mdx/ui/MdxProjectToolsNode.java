/*
 * Tree node for the project tools object that builds its help ID from its parent node's help ID.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.HelpCtx;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxProjectTools;

public class MdxProjectToolsNode extends ClientServerObjectNode {
  public MdxProjectToolsNode(MdxProjectTools tools)
      throws IntrospectionException {
    super(tools, tools);
  }

  @Override
  public HelpCtx getHelpCtx() {
    // With a parent whose help ID is "X", the result is "X.ToolsNode"; with no parent it is just
    // "ToolsNode".
    if (getParentNode() != null) {
      return new HelpCtx(getParentNode().getHelpCtx().getHelpID()
          + ".ToolsNode");
    } else {
      return new HelpCtx("ToolsNode");
    }
  }
}
