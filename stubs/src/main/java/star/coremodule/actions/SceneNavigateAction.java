// Stand-in for STAR-CCM+'s SceneNavigateAction: a scene view action ("Navigate") on the active scene.
package star.coremodule.actions;

public abstract class SceneNavigateAction extends SceneActionSupport
{
}
