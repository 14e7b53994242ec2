// Stand-in for STAR-CCM+'s SceneRubberZoomAction.
package star.coremodule.actions;

public class SceneRubberZoomAction
{
}
