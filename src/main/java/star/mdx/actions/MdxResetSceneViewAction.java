package star.mdx.actions;

import star.coremodule.actions.ResetSceneViewAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxScene;
import star.vis.SceneInterface;

/**
 * Action that resets the view of the active scene
 *
 */
@StarAction(display = "Reset View")
public final class MdxResetSceneViewAction extends ResetSceneViewAction
{

    protected SceneInterface getActiveScene()
    {
        return (SceneInterface) getActiveSceneOf(MdxScene.class);
    }
}
