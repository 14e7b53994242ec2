/*
 * Tree node for a data-set parameter, built with false as the second superclass argument;
 * getDataSetParameter casts the wrapped bean back to the parameter type.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxDataSetParameter;

public class MdxDataSetParameterNode extends ClientServerObjectNode
{
  public MdxDataSetParameterNode(MdxDataSetParameter parameter) throws IntrospectionException
  {
    super(parameter, false);
  }

  public MdxDataSetParameter getDataSetParameter()
  {
    return (MdxDataSetParameter) getBean();
  }
}
