// Stand-in for STAR-CCM+'s SceneUndoViewAction: a scene view action ("Undo View") on the active scene.
package star.coremodule.actions;

public abstract class SceneUndoViewAction extends SceneActionSupport
{
  @Override
  public void performAction()
  {
    showStoredView(-1);
  }
}
