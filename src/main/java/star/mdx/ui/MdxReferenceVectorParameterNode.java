/*
 * Shows a reference vector parameter as a named tree node with no context-menu actions.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferenceVectorParameter;

/**
 * Node for the MdxReferenceVectorParameter domain object.
 */
public class MdxReferenceVectorParameterNode extends NamedObjectNode {
  public MdxReferenceVectorParameterNode(MdxReferenceVectorParameter param) throws IntrospectionException {
    super(param, false);
  }

  protected SystemAction[] createActions() {
    // An empty array, so right-clicking the node shows no entries of its own.
    SystemAction[] actions = new SystemAction[] {
    };
    return actions;
  }
}
