// Stand-in for STAR-CCM+'s StarPlotNode: the node of a plot; activating it opens the plot and selects the node.
package star.common.ui;

import java.beans.IntrospectionException;

import star.base.neo.ui.NamedObjectNode;
import star.common.StarPlot;
import star.coremodule.ui.RootObjectView;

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

  /** Opens the plot's view and selects this node in the project tree. */
  public void activateSelf()
  {
    getPlot().open();
    RootObjectView view = getRootObjectView();
    if (view != null)
    {
      view.selectNode(this);
    }
  }
}
