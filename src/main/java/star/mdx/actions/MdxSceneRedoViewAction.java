package star.mdx.actions;

import star.coremodule.actions.SceneRedoViewAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxScene;
import star.vis.SceneInterface;

/**
 * Action that goes to the next view of the active 3D scene or
 * plot.
 *
 */
@StarAction(display = "Next View")
public final class MdxSceneRedoViewAction extends SceneRedoViewAction
{
    protected SceneInterface getActiveScene()
    {
        return (SceneInterface) getActiveSceneOf(MdxScene.class);
    }
}
