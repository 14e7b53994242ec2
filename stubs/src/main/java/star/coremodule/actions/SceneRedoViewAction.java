// Stand-in for STAR-CCM+'s SceneRedoViewAction: a scene view action ("Redo View") on the active scene.
package star.coremodule.actions;

public abstract class SceneRedoViewAction extends SceneActionSupport
{
  @Override
  public void performAction()
  {
    showStoredView(1);
  }
}
