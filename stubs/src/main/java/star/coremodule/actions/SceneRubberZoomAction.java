// Stand-in for STAR-CCM+'s SceneRubberZoomAction: a scene view action ("Zoom") on the active scene.
package star.coremodule.actions;

public abstract class SceneRubberZoomAction extends SceneActionSupport
{
}
