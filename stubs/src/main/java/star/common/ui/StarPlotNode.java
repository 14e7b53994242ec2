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

  /** Opens the plot (on a desktop, its window) and selects this node in the project tree. */
  public void activateSelf()
  {
    if (!RootObject.isHeadless())
    {
      showChart(getPlot(), this); // the window gets this node's lookup; open() then finds it
    }
    getPlot().open();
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

  /** Shows the plot's window (its ChartView), opened if it is not yet; StarPlot.open() calls it on a desktop. */
  public static void showChart(StarPlot plot)
  {
    showChart(plot, null);
  }

  private static void showChart(StarPlot plot, StarPlotNode node)
  {
    LayoutTopComponent tc = null;
    for (LayoutTopComponent t : LayoutTopComponent.getInstances(plot.getRootObject()))
    {
      tc = t.getView() instanceof ChartView && ((ChartView) t.getView()).getPlot() == plot ? t : tc;
    }
    if (tc == null)
    {
      ChartView chart = new ChartView(plot);
      try
      {
        node = node != null ? node : new StarPlotNode(plot);
      }
      catch (IntrospectionException e)
      {
        throw new IllegalStateException(e);
      }
      tc = LayoutTopComponent.getInstance(plot.getRootObject(), node.getLookup(), chart);
      tc.setView(chart);
    }
    tc.open();
    tc.requestActive();
  }
}
