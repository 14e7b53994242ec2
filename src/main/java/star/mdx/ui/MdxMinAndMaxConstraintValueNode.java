/*
 * Wraps a combined minimum and maximum constraint value in a plain client-server object node,
 * passing false to the superclass.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxMinAndMaxConstraintValue;

public class MdxMinAndMaxConstraintValueNode extends ClientServerObjectNode {

  public MdxMinAndMaxConstraintValueNode(MdxMinAndMaxConstraintValue minmax) throws IntrospectionException {
    super(minmax, false);
  }
}
