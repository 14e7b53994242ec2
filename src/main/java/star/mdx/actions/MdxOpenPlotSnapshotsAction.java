/*
 * Builds a context sub menu of plot actions for a single selected design. It is enabled only when
 * exactly one design is selected in the active top component, its study can have snapshots, and it
 * has at least one design plot. The menu then gets one MdxDesignPlotAction per study plot, and
 * only the enabled popup presenters among them are added.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesign;
import star.mdx.MdxStudyPlot;
import star.mdx.MdxStudyPlotManager;

/**
* Context menu action for opening study plots.
*
*/

@StarAction(display = "Open Plots",
        hint   = "Opens Design Plots")
public class MdxOpenPlotSnapshotsAction extends MdxProjectAction
{
  public void setEnabled(boolean enable) {
    // A request to disable is passed straight through; a request to enable is recomputed from the
    // selection and may still end disabled.
    if (!enable)
      super.setEnabled(enable);
    else {
      boolean enabled = false;
      Collection<MdxDesign> designs = MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
      if (designs.size() == 1) {
        MdxDesign design = designs.iterator().next();
        if (design.getDesignManager().getDesignStudy().canHaveSnapshots()) {
          if (!design.getDesignPlots().isEmpty()) {
            enabled = true;
          }
        }
      }
      super.setEnabled(enabled);
    }
  }

  protected JMenuItem getPopupPresenter(Action action) {
    JMenu menu=new JMenu(action);
    // The icon is cleared, so the sub menu shows text only.
    menu.setIcon(null);

    // Actions that are not Presenter.Popup, or that are disabled, are skipped, so the menu can end
    // up empty.
    Action[] actions=getActions();
    if (actions!=null) {
      for(Action sa: actions) {
        if (sa instanceof Presenter.Popup && sa.isEnabled()) {
          JMenuItem popupMenu=((Presenter.Popup)sa).getPopupPresenter();
          menu.add(popupMenu);
        }
      }
    }
    return menu;
  }

  protected Action[] getActions() {
    List<Action> actions = new ArrayList<Action>();
    Collection<MdxDesign> selectedDesigns = MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));

    // With zero or several selected designs, an empty array is returned.
    if (selectedDesigns.size() == 1) {
      MdxDesign design = selectedDesigns.iterator().next();
      if (design != null) {
        MdxStudyPlotManager spm = design.getDesignManager().getDesignStudy().
        getStudyPlots();

        //define an action for each plot managed by the study plot manager
        for (MdxStudyPlot sp: spm.getObjects())
          actions.add(new MdxDesignPlotAction(sp, design, null)); //no design view is passed
      }
    }
    return actions.toArray(new Action[0]);
  }

  //ignored by action
  public void performAction() {
  }
}
