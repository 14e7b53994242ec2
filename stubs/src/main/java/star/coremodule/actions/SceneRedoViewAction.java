// Stand-in for STAR-CCM+'s SceneRedoViewAction.
package star.coremodule.actions;

public class SceneRedoViewAction
{
}
