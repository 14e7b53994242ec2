/*
 * Response node for a concrete data-set response; it keeps the inherited paste rule and narrows
 * getDataSetResponse's return type to MdxDataSetResponse.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.mdx.MdxDataSetResponse;

public class MdxDataSetResponseNode extends MdxDataSetResponseBaseNode
{
  public MdxDataSetResponseNode(MdxDataSetResponse response) throws IntrospectionException
  {
    super(response);
  }

  @Override
  public MdxDataSetResponse getDataSetResponse()
  {
    return (MdxDataSetResponse) getBean();
  }
}
