/*
 * Named node for a reference scalar parameter, built with false passed to the base constructor.
 * Its action list is empty.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferenceScalarParameter;

public class MdxReferenceScalarParameterNode extends NamedObjectNode {

  public MdxReferenceScalarParameterNode(MdxReferenceScalarParameter param)
      throws IntrospectionException {
    super(param, false);
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
