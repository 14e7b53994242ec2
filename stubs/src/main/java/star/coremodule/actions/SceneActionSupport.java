// Stand-in support for STAR-CCM+'s scene view actions: finds the scene the action works on.
package star.coremodule.actions;

import star.vis.SceneInterface;

abstract class SceneActionSupport extends RootAction
{
  protected abstract SceneInterface getActiveScene();

  /** The selected scene of that class (a scene node's object, or the scene itself), or null. */
  protected Object getActiveSceneOf(Class<?> type)
  {
    return lookupObject(type);
  }

  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled && getActiveScene() != null);
  }

  /** The stand-in's scenes are blank pictures: there is no camera view to change. */
  @Override
  public void performAction()
  {
  }
}
