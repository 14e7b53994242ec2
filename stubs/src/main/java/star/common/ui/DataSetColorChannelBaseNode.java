// Stand-in for STAR-CCM+'s DataSetColorChannelBaseNode: the node of a data set's color channel.
package star.common.ui;

import java.beans.IntrospectionException;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;

public class DataSetColorChannelBaseNode extends ClientServerObjectNode
{
  public DataSetColorChannelBaseNode(ClientServerObject channel) throws IntrospectionException
  {
    super(channel, false);
    setDisplayName(channel.getPresentationName());
  }
}
