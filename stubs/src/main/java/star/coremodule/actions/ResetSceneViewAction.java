// Stand-in for STAR-CCM+'s ResetSceneViewAction: a scene view action ("Reset View") on the active scene.
package star.coremodule.actions;

import star.vis.SceneInterface;

public abstract class ResetSceneViewAction extends SceneActionSupport
{
  @Override
  public void performAction()
  {
    SceneInterface scene = getActiveScene();
    if (scene != null)
    {
      scene.resetCamera();
    }
  }
}
