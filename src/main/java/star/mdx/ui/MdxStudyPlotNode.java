/*
 * Tree node for one study plot, with edit, relink and delete in its menu; deleting asks the plot's
 * own manager to remove it.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxStudyPlot;
import star.mdx.actions.MdxStudyPlotRelinkAction;

/**
 * Node wrapping MdxStudyPlot objects.
 *
 */
public class MdxStudyPlotNode extends ClientServerObjectNode
{
    public MdxStudyPlotNode(MdxStudyPlot studyPlot) throws IntrospectionException
    {
        super(studyPlot, studyPlot);
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The null separates the edit action from the relink and delete group.
        return new SystemAction[] {
                getEditAction(),
                null,
                SystemAction.get(MdxStudyPlotRelinkAction.class),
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
        MdxStudyPlot plot = getStudyPlot();
        // Without a plot bean, deletion does nothing.
        if (plot != null)
        {
            plot.getStudyPlotManager().removeStudyPlot(plot);
        }
    }

    private MdxStudyPlot getStudyPlot()
    {
        return (MdxStudyPlot)getBean();
    }
}
