// Stand-in for STAR-CCM+'s SceneNavigateAction.
package star.coremodule.actions;

public class SceneNavigateAction
{
}
