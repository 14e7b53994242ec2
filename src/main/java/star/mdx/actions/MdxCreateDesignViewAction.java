package star.mdx.actions;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;

/**
 * A combo action that creates a view showing the designs for a given study. 
 */
@StarAction(display = "New")
public class MdxCreateDesignViewAction extends ComboAction {
  private static CallableSystemAction[] _actions = null;

  /**
   * Gets the two CallableSystemAction instances. The first is for the create mdx scene
   * view and the second is for the creation of the mdx plot view.
   * @return list of two CallableSystemAction.
   */
  protected CallableSystemAction[] getActions() {
    if (_actions == null) {
      _actions = new CallableSystemAction[] {
              SystemAction.get(MdxCreateSceneViewAction.class),
              SystemAction.get(MdxCreatePlotViewAction.class)
      };
    }
    return _actions;
  }
}
