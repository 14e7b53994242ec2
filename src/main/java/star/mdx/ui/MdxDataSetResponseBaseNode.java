/*
 * Base tree node for data-set responses: getDataSetResponse casts the wrapped bean back, and a
 * paste is accepted only between connected response objects.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxDataSetResponseBase;

public class MdxDataSetResponseBaseNode extends ClientServerObjectNode
{

  public MdxDataSetResponseBaseNode(MdxDataSetResponseBase response) throws IntrospectionException
  {
    super(response, response);
  }

  public MdxDataSetResponseBase getDataSetResponse()
  {
    return (MdxDataSetResponseBase) getBean();
  }

  @Override
  protected boolean canPaste(ClientServerObject other)
  {
    // Paste needs this node's own object to exist and be connected, and the offered object to be a
    // connected MdxDataSetResponseBase; the null check keeps isConnected from being called on a
    // missing object.
    ClientServerObject cso = getClientServerObject();
    return cso != null && cso.isConnected() &&
            other instanceof MdxDataSetResponseBase &&
            other.isConnected();
  }

}
