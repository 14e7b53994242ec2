/*
 * Wraps a normalization value in a plain client-server object node, passing false as the
 * superclass's second argument.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxNormalizationValue;

public class MdxNormalizationValueNode extends ClientServerObjectNode {

  public MdxNormalizationValueNode(MdxNormalizationValue NormValue) throws IntrospectionException {
    super(NormValue, false);
  }
}
