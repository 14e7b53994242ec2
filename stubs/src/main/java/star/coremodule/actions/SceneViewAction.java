// Stand-in for STAR-CCM+'s SceneViewAction: a scene view action ("Save-Restore-Select Views") on the active scene.
package star.coremodule.actions;

import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.vis.SceneInterface;
import star.vis.ViewManager;
import star.vis.VisView;

public abstract class SceneViewAction extends SceneActionSupport
{
  private static final String SAVE_VIEW = "Save View";

  /** Offers to save the active scene's view or to restore one of the project's saved views on it. */
  @Override
  public void performAction()
  {
    SceneInterface scene = getActiveScene();
    if (scene == null)
    {
      return;
    }
    List<VisView> views = new ArrayList<>(scene.getRootObject().get(ViewManager.class).getObjects());
    List<Object> options = new ArrayList<>(List.of(SAVE_VIEW));
    for (VisView v : views)
    {
      options.add(v.getPresentationName());
    }
    options.add(NotifyDescriptor.CANCEL_OPTION);
    Object chosen = DialogDisplayer.getDefault().notify(new NotifyDescriptor(
        "Save the current view, or restore a saved view:", getName(),
        NotifyDescriptor.DEFAULT_OPTION, NotifyDescriptor.PLAIN_MESSAGE, options.toArray(), SAVE_VIEW));
    int i = options.indexOf(chosen);
    if (i == 0)
    {
      scene.saveCurrentView();
    }
    else if (i > 0 && i <= views.size())
    {
      scene.setCurrentView(views.get(i - 1));
    }
  }
}
