/*
 * Context-menu action whose popup is a submenu with one entry per study scene of the selected
 * design's study. setEnabled decides whether the menu is available. Each call to getActions builds
 * a fresh MdxDesignSceneAction for every scene. getPopupPresenter collects the popup presenters of
 * the enabled actions into a JMenu. performAction does nothing; the work is done by the submenu
 * entries.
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
import star.mdx.MdxStudyScene;
import star.mdx.MdxStudySceneManager;

/**
* Context menu action for opening study scenes.
*
*/

@StarAction(display = "Open Scenes",
        hint   = "Opens Design Scenes")
public class MdxOpenSceneSnapshotsAction extends MdxProjectAction
{
  /**
   * Enabling succeeds only when exactly one design is found in the active top component, its study
   * can have snapshots and it has at least one design scene; a request to disable is passed on
   * unchanged.
   */
  public void setEnabled(boolean enable) {
    if (!enable)
      super.setEnabled(enable);
    else {
      boolean enabled = false;
      Collection<MdxDesign> designs = MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
      if (designs.size() == 1) {
        MdxDesign design = designs.iterator().next();
        if (design.getDesignManager().getDesignStudy().canHaveSnapshots()) {
          if (!design.getDesignScenes().isEmpty()) {
            enabled = true;
          }
        }
      }
      super.setEnabled(enabled);
    }
  }

  protected JMenuItem getPopupPresenter(Action action) {
    JMenu menu=new JMenu(action);
    menu.setIcon(null);

    Action[] actions=getActions();
    if (actions!=null) {
      for(Action sa: actions) {
        // Actions that are not popup presenters, or are disabled, are left out of the submenu.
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

    if (selectedDesigns.size() == 1) {
      MdxDesign design = selectedDesigns.iterator().next();
      if (design != null) {
        MdxStudySceneManager ssm = design.getDesignManager().getDesignStudy().
        getStudyScenes();

        //define an action for each scene managed by the study scene manager
        for (MdxStudyScene ss: ssm.getObjects())
          actions.add(new MdxDesignSceneAction(ss, design, null)); //no design view is passed
      }
    }
    return actions.toArray(new Action[0]);
  }

  //ignored by action
  public void performAction() {
  }
}
