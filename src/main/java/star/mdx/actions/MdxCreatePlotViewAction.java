/*
 * Creates a plot snapshot through the project's design view manager. When no design study is
 * running, the new view is given a name and then selected and expanded in the tree.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignPlotView;
import star.mdx.MdxDesignViewManager;
import star.mdx.MdxProject;

@StarAction(display = "Plot Snapshot")
public class MdxCreatePlotViewAction extends MdxProjectAction {

  @Override
  public void performAction() {
    final MdxProject project = getMdxProcessObject().getMdxProject();
    final MdxDesignViewManager designViewManager = project.getDesignViewManager();

    // While a study runs, the unnamed variant is used and the new view is not selected.
    if (project.getDesignStudyManager().isRunning()) {
      designViewManager.createDesignPlotView();
    } else {
      final MdxDesignPlotView newDesignPlotView = designViewManager.createDesignPlotView(MdxDesignViewManager.NEW_PLOT_VIEW_NAME);
      selectAndExpandNode(newDesignPlotView);
    }
  }
}
