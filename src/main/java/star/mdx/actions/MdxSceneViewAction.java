package star.mdx.actions;

import star.coremodule.actions.SceneViewAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxScene;
import star.vis.SceneInterface;

/**
 * Action that saves, restores and selects views of the active 3D scene or
 * plot.
 *
 */
@StarAction(display = "Save-Restore-Select Views")
public final class MdxSceneViewAction extends SceneViewAction
{
    protected SceneInterface getActiveScene()
    {
        return (SceneInterface) getActiveSceneOf(MdxScene.class);
    }
}
