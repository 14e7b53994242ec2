// Stand-in for STAR-CCM+'s DataSetManager: the data sets of a plot.
package star.common;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.common.graph.DataSet;

public class DataSetManager extends ClientServerObjectManager<DataSet>
{
  public DataSetManager(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return DataSet.class;
  }

  public Collection<DataSet> getDataSets()
  {
    return getObjects();
  }
}
