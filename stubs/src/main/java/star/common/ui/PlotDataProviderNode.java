// Stand-in for STAR-CCM+'s PlotDataProviderNode: node of an object that provides data to plots; it drags as such.
package star.common.ui;

import java.awt.datatransfer.DataFlavor;

import org.openide.util.datatransfer.ExTransferable;

public interface PlotDataProviderNode
{
  DataFlavor PLOT_ITEM_FLAVOR = new DataFlavor(PlotDataProviderNode.class, "Plot Data Provider");

  enum AggregationAllowed
  {
    ALLOWED, NOT_ALLOWED
  }

  /** Whether a data set may gather this provider's data with other providers'. */
  default AggregationAllowed allowAggregation()
  {
    return AggregationAllowed.ALLOWED;
  }

  /** Adds this node to the transferable under PLOT_ITEM_FLAVOR, so that plots accept it when dropped. */
  default void addDraggablePlotItemFlavor(ExTransferable et)
  {
    et.put(new ExTransferable.Single(PLOT_ITEM_FLAVOR)
    {
      @Override
      protected Object getData()
      {
        return PlotDataProviderNode.this;
      }
    });
  }
}
