/*
 * Tree node for one study scene, with edit, relink and delete in its menu; deleting asks the
 * scene's own manager to remove it.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxStudyScene;
import star.mdx.actions.MdxStudySceneRelinkAction;

/**
 * Node wrapping MdxStudyScene objects.
 *
 */
public class MdxStudySceneNode extends ClientServerObjectNode
{
    public MdxStudySceneNode(MdxStudyScene studyScene) throws IntrospectionException
    {
        super(studyScene, studyScene);
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The null separates the edit action from the relink and delete group.
        return new SystemAction[] {
                getEditAction(),
                null,
                SystemAction.get(MdxStudySceneRelinkAction.class),
                SystemAction.get(DeleteAction.class) };
    }

    @Override
    public boolean canDestroy()
    {
        // True keeps the delete action available for this node, and destroy then does the removal.
        return true;
    }

    @Override
    public void destroy() throws IOException
    {
        MdxStudyScene scene = getStudyScene();
        // Without a scene bean, deletion does nothing.
        if (scene != null)
        {
            scene.getStudySceneManager().removeStudyScene(scene);
        }
    }

    private MdxStudyScene getStudyScene()
    {
        return (MdxStudyScene)getBean();
    }
}
