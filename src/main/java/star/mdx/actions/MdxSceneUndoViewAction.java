package star.mdx.actions;

import star.coremodule.actions.SceneUndoViewAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxScene;
import star.vis.SceneInterface;

/**
 * Action that goes to the previous view of the active 3D scene or
 * plot.
 *
 */
@StarAction(display = "Previous View")
public final class MdxSceneUndoViewAction extends SceneUndoViewAction
{
    protected SceneInterface getActiveScene()
    {
        return (SceneInterface) getActiveSceneOf(MdxScene.class);
    }
}
