/*
 * Activates the plot node of every plot in the root object's plot manager that has a data set
 * belonging to one of the selected design studies.
 */
package star.mdx.actions;

import java.util.Collection;

import star.common.PlotManager;
import star.common.StarPlot;
import star.common.graph.DataSet;
import star.common.ui.RootProcessNode;
import star.common.ui.StarPlotNode;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.locale.annotation.StarAction;
import star.mdx.MdxDataSet;
import star.mdx.MdxDesignStudy;

@StarAction(display = "Open All Plots")
public class MdxOpenStudyProjectPlotsAction extends MdxActiveProjectAction
{

  @Override
  public void performAction() 
  {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    RootProcessObject rpo = getRootProcessObject();
    RootProcessNode rpn = rpo.getRootProcessNode();

    PlotManager plotManager = rpo.getRootObject().getPlotManager();
    if (plotManager != null)
    {
      for (StarPlot plot : plotManager.getPlots())
      {
        for (DataSet dataSet : plot.getDataSetManager().getObjects())
        {
          // Every data set in every plot must be an MdxDataSet, or the cast throws; a plot with
          // several matching data sets is activated once per match.
          MdxDataSet mdxDataSet = (MdxDataSet) dataSet;

          MdxDesignStudy study = mdxDataSet.getDesignStudy();
          if ((study != null) && (studies.contains(study)))
          {
            StarPlotNode node = (StarPlotNode) StarBeanNode.getNode(rpn, plot);
            node.activateSelf();
          }
        }
      }
    }
  }
}
