// Stand-in for STAR-CCM+'s SceneUndoViewAction.
package star.coremodule.actions;

public class SceneUndoViewAction
{
}
