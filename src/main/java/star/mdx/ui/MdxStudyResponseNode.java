/*
 * Tree node for one study response that also serves as a plot axis variable node. Its menu adds
 * plot and surrogate creation to edit, relink, delete and rename. Deleting asks the response's
 * manager to remove it.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.common.ui.PlotAxisVariableNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxStudyResponse;
import star.mdx.actions.MdxCreateResponsePlotsComboAction;
import star.mdx.actions.MdxCreateSurrogateComboAction;
import star.mdx.actions.MdxStudyResponseRelinkAction;

/**
 * Node wrapping MdxStudyResponse objects.
 *
 */
public class MdxStudyResponseNode extends NamedObjectNode
                                  implements PlotAxisVariableNode
{
    public MdxStudyResponseNode(MdxStudyResponse studyResponse) throws IntrospectionException
    {
        super(studyResponse, studyResponse);
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The nulls are separators, making three groups: edit; the two creation combo actions;
        // relink, delete and rename.
        return new SystemAction[] {
                getEditAction(),
                null,
                SystemAction.get(MdxCreateResponsePlotsComboAction.class),
                SystemAction.get(MdxCreateSurrogateComboAction.class),
                null,
                SystemAction.get(MdxStudyResponseRelinkAction.class),
                SystemAction.get(DeleteAction.class),
                SystemAction.get(RenameObjectAction.class) };
    }

    @Override
    public boolean canDestroy()
    {
        // True keeps delete available; the removal itself happens in destroy.
        return true;
    }

    @Override
    public void destroy() throws IOException
    {
        MdxStudyResponse response = getStudyResponse();
        // A node without a response bean deletes nothing.
        if (response != null)
        {
            // Only the owning manager removes the response; the inherited destroy is not called
            // here.
            response.getStudyResponseManager().removeStudyResponse(response);
        }
    }

    private MdxStudyResponse getStudyResponse()
    {
        return (MdxStudyResponse)getBean();
    }
}
