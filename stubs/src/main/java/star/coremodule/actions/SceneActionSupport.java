// Stand-in support for STAR-CCM+'s scene view actions: finds the scene the action works on.
package star.coremodule.actions;

import star.vis.EdtUtils;
import star.vis.GenericInteractor;
import star.vis.SceneInterface;
import star.vis.VisRegistry;

abstract class SceneActionSupport extends RootAction
{
  protected abstract SceneInterface getActiveScene();

  /** The scene of that class in the active layout window, else the selected one (a scene node's object), or null. */
  protected Object getActiveSceneOf(Class<?> type)
  {
    Object shown = VisRegistry.getDefault().getActiveSceneInterface(type);
    return shown != null ? shown : lookupObject(type);
  }

  /** Follows the active window as the toolbar's actions do. */
  @Override
  protected void initialize()
  {
    super.initialize();
    VisRegistry.getDefault().addPropertyChangeListener(e -> EdtUtils.invoke(this::enableImpl));
    enableImpl();
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled && getActiveScene() != null);
  }

  /** Shows the active scene's view kept before (step -1) or after (1) the one shown. */
  protected void showStoredView(int step)
  {
    SceneInterface scene = getActiveScene();
    GenericInteractor interactor = scene == null ? null : scene.getGenericInteractor();
    if (interactor != null)
    {
      interactor.showStoredView(step);
    }
  }

  /** The mode tools (navigate, zoom) have no camera input to take in a blank picture. */
  @Override
  public void performAction()
  {
  }
}
