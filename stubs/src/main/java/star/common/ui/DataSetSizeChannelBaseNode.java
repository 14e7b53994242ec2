// Stand-in for STAR-CCM+'s DataSetSizeChannelBaseNode: the node of a data set's size channel.
package star.common.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.ClientServerObjectNode;
import star.common.DataSetSizeChannelBase;

public class DataSetSizeChannelBaseNode extends ClientServerObjectNode
{
  public DataSetSizeChannelBaseNode(DataSetSizeChannelBase channel) throws IntrospectionException
  {
    super(channel, false);
    setDisplayName(channel.getPresentationName());
  }
}
