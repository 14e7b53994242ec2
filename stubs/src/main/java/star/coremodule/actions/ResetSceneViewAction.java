// Stand-in for STAR-CCM+'s ResetSceneViewAction: a scene view action ("Reset View") on the active scene.
package star.coremodule.actions;

public abstract class ResetSceneViewAction extends SceneActionSupport
{
}
