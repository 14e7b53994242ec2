/*
 * Wraps a Pareto-front optimization value in a client-server object node, handing it to the
 * superclass with a false flag and adding no behavior of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxParetoFrontOptimizationValue;

public class MdxParetoFrontOptimizationValueNode extends ClientServerObjectNode
{
  public MdxParetoFrontOptimizationValueNode(MdxParetoFrontOptimizationValue paretoFrontOptValue)
    throws IntrospectionException
  {
    super(paretoFrontOptValue, false);
  }
}
