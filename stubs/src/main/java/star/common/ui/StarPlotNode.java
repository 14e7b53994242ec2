// Stand-in for STAR-CCM+'s StarPlotNode: the node of a plot; activating it opens the plot and selects the node.
package star.common.ui;

import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;

import javax.swing.AbstractAction;
import javax.swing.Action;

import star.base.neo.ui.NamedObjectNode;
import star.common.RootObject;
import star.common.StarPlot;
import star.coremodule.ui.RootObjectView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;

public class StarPlotNode extends NamedObjectNode
{
  public StarPlotNode(StarPlot plot) throws IntrospectionException
  {
    super(plot);
  }

  public StarPlot getPlot()
  {
    return (StarPlot) getClientServerObject();
  }

  /** Opens the plot's view (on a desktop, its window) and selects this node in the project tree. */
  public void activateSelf()
  {
    getPlot().open();
    if (!RootObject.isHeadless())
    {
      showChart();
    }
    RootObjectView view = getRootObjectView();
    if (view != null)
    {
      view.selectNode(this);
    }
  }

  /** Double-click opens the plot. */
  @Override
  public Action getPreferredAction()
  {
    return new AbstractAction("Open")
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        activateSelf();
      }
    };
  }

  /** The plot's window (its ChartView), opened if it is not yet. */
  private void showChart()
  {
    StarPlot plot = getPlot();
    LayoutTopComponent tc = null;
    for (LayoutTopComponent t : LayoutTopComponent.getInstances(plot.getRootObject()))
    {
      tc = t.getView() instanceof ChartView && ((ChartView) t.getView()).getPlot() == plot ? t : tc;
    }
    if (tc == null)
    {
      ChartView chart = new ChartView(plot);
      tc = LayoutTopComponent.getInstance(plot.getRootObject(), getLookup(), chart);
      tc.setView(chart);
    }
    tc.open();
    tc.requestActive();
  }
}
