// Stand-in for STAR-CCM+'s PlotAxisVariableNode: node of an object a plot can use as an axis variable; it drags as such.
package star.common.ui;

import java.awt.datatransfer.DataFlavor;

import org.openide.util.datatransfer.ExTransferable;

public interface PlotAxisVariableNode
{
  DataFlavor AXIS_VARIABLE_FLAVOR = new DataFlavor(PlotAxisVariableNode.class, "Plot Axis Variable");

  /** Adds this node to the transferable under AXIS_VARIABLE_FLAVOR, so that plots accept it when dropped. */
  default void addDraggableAxisVariableFlavor(ExTransferable et)
  {
    et.put(new ExTransferable.Single(AXIS_VARIABLE_FLAVOR)
    {
      @Override
      protected Object getData()
      {
        return PlotAxisVariableNode.this;
      }
    });
  }
}
