/*
 * Named node for a reference file path parameter. createActions returns an empty array, so the
 * node adds no actions of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferenceFilePathParameter;

public class MdxReferenceFilePathParameterNode extends NamedObjectNode {
  public MdxReferenceFilePathParameterNode(MdxReferenceFilePathParameter param)
      throws IntrospectionException {
    super(param, false);
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
