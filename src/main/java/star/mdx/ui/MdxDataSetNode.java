/*
 * Tree node for an Mdx data set whose actions and properties depend on whether its enclosing plot
 * is a pie plot. Inside a pie plot, tabulation and color assignment are turned off and the
 * plotting mode and series name properties are hidden. Outside one, color assignment is still
 * turned off when the plotting mode is Pareto.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.util.actions.SystemAction;

import star.annotation.Internal;
import star.common.PiePlot;
import star.common.PlottingMode;
import star.common.actions.SelectDataSetProviderAction;
import star.common.graph.ui.DataSetNode;
import star.coremodule.actions.ParallelCoordinatesQuickSetupAction;
import star.coremodule.actions.ReorderDataSetAction;
import star.mdx.MdxDataSet;
import star.vis.EdtUtils;

public class MdxDataSetNode extends DataSetNode
{

  public MdxDataSetNode(MdxDataSet dataSet) throws IntrospectionException
  {
    super(dataSet);
    setPropertyVisibility();
  }

  @Override
  protected List<SystemAction> createActionsSpecific()
  {
    // The null entry acts as a menu separator between the provider selection and the quick-setup
    // and reorder actions.
    List<SystemAction> actionsList = new ArrayList<>(
            Arrays.asList(
            SystemAction.get(SelectDataSetProviderAction.class), null,
            SystemAction.get(ParallelCoordinatesQuickSetupAction.class),
            SystemAction.get(ReorderDataSetAction.class)
    )
    );

    // A trailing separator is added only when tabulation is enabled, that is, only outside pie
    // plots.
    if (enableTabulation()) {
      actionsList.add(null);
    }
    return actionsList;
  }

  @Override
  protected boolean enableTabulation()
  {
    return !isInPiePlot();
  }

  @Override
  protected boolean enableColorAssignment()
  {
    // Example: a data set in a non-pie plot in Pareto mode gets false, while the same set in any
    // other mode gets true; any data set in a pie plot gets false.
    return !isInPiePlot() && !((MdxDataSet) getDataSet()).getPlottingMode().
      equals(PlottingMode.PARETO);
  }

  private boolean isInPiePlot()
  {
    return getEnclosingPlot() instanceof PiePlot;
  }

  @Internal
  private void setPropertyVisibility()
  {
    // The pie-plot check runs here, before the lambda, so the lambda only applies the captured
    // result to the three properties.
    boolean hideProperty = isInPiePlot();
    EdtUtils.invoke(() -> {
      getProperty("PlottingMode").setHidden(hideProperty);
      getProperty("SeriesName").setHidden(hideProperty);
      getProperty("SeriesNameLocked").setHidden(hideProperty);
    });
  }
}
