// Stand-in for STAR-CCM+'s ResetSceneViewAction.
package star.coremodule.actions;

public class ResetSceneViewAction
{
}
