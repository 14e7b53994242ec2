// Stand-in for STAR-CCM+'s SceneViewAction.
package star.coremodule.actions;

public class SceneViewAction
{
}
