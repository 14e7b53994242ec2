// Stand-in for STAR-CCM+'s StarPlot: a named plot with its data sets; drawing is blank.
package star.common;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.ui.StarPlotNode;

public class StarPlot extends NamedObject
{
  public static final String DATA_SET_MANAGER_TAG = "DataSetManager";
  public static final String IS_OPEN_TAG = "IsOpen";

  public StarPlot(ClientServerObjectKey key)
  {
    super(key);
  }

  public DataSetManager getDataSetManager()
  {
    DataSetManager m = (DataSetManager) getClientServerObject(DATA_SET_MANAGER_TAG);
    return m != null ? m : getInProcessServer().createChild(DataSetManager.class, this, DATA_SET_MANAGER_TAG);
  }

  /** The plot's children in the tree: its data sets. */
  @Override
  public Collection<Object> getChildren()
  {
    return new ArrayList<>(getDataSetManager().getDataSets());
  }

  /** Opens the plot's view: marks it open and, on a desktop, shows its window; the picture is blank. */
  public void open()
  {
    set(IS_OPEN_TAG, true);
    if (!RootObject.isHeadless())
    {
      if (EventQueue.isDispatchThread())
      {
        StarPlotNode.showChart(this);
      }
      else
      {
        EventQueue.invokeLater(() -> StarPlotNode.showChart(this));
      }
    }
  }
}
