/*
 * Wraps a maximum constraint value in a plain client-server object node, passing false as the
 * superclass's second argument.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxMaximumConstraintValue;

public class MdxMaximumConstraintValueNode extends ClientServerObjectNode {

  public MdxMaximumConstraintValueNode(MdxMaximumConstraintValue value) throws IntrospectionException {
    super(value, false);
  }
}
