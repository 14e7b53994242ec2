// Stand-in for STAR-CCM+'s CategoryChannelBase: the data set channel that shows points by category.
package star.common.graph;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class CategoryChannelBase extends NamedObject
{
  public CategoryChannelBase(ClientServerObjectKey key)
  {
    super(key);
  }
}
