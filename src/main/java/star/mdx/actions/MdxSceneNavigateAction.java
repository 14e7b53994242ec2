package star.mdx.actions;

import star.coremodule.actions.SceneNavigateAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxScene;
import star.vis.SceneInterface;

/**
 * Action that puts the active scene into Navigate Mode
 *
 */
@StarAction(display = "Navigate")
public final class MdxSceneNavigateAction extends SceneNavigateAction
{

    protected SceneInterface getActiveScene()
    {
        return (SceneInterface) getActiveSceneOf(MdxScene.class);
    }
}
