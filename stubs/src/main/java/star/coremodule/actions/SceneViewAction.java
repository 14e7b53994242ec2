// Stand-in for STAR-CCM+'s SceneViewAction: a scene view action ("Save-Restore-Select Views") on the active scene.
package star.coremodule.actions;

public abstract class SceneViewAction extends SceneActionSupport
{
}
