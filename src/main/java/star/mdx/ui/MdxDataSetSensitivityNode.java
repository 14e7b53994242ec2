/*
 * Sensitivity variant of the response base node; it keeps the inherited paste rule and adds
 * getDataSetSensitivity, which casts the wrapped bean to the sensitivity type.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.annotation.Internal;
import star.mdx.MdxDataSetSensitivity;

public class MdxDataSetSensitivityNode extends MdxDataSetResponseBaseNode
{
  public MdxDataSetSensitivityNode(MdxDataSetSensitivity response) throws IntrospectionException
  {
    super(response);
  }

  @Internal
  public MdxDataSetSensitivity getDataSetSensitivity()
  {
    return (MdxDataSetSensitivity) getBean();
  }
}
