package star.mdx.actions;

import star.coremodule.actions.SceneRubberZoomAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxScene;
import star.vis.SceneInterface;

/**
 * Action that puts the active scene into Rubberband Zoom Mode
 *
 */
@StarAction(display = "Rubberband Zoom")
public final class MdxSceneRubberZoomAction extends SceneRubberZoomAction
{
    protected SceneInterface getActiveScene()
    {
        return (SceneInterface) getActiveSceneOf(MdxScene.class);
    }
}
