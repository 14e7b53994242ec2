/*
 * Wraps a minimum constraint value in a plain client-server object node, passing false as the
 * superclass's second argument.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxMinimumConstraintValue;

public class MdxMinimumConstraintValueNode extends ClientServerObjectNode {

  public MdxMinimumConstraintValueNode(MdxMinimumConstraintValue value) throws IntrospectionException {
    super(value, false);
  }
}
