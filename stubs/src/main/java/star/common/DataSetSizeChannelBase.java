// Stand-in for STAR-CCM+'s DataSetSizeChannelBase: the channel that sets the bubble size of a data set.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class DataSetSizeChannelBase extends ClientServerObject
{
  public DataSetSizeChannelBase(ClientServerObjectKey key)
  {
    super(key);
  }
}
