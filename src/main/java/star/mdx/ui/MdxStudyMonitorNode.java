/*
 * Tree node for a study monitor that can serve as a plot axis variable, with actions to edit,
 * create a history plot, relink, delete and rename. Deleting hands the monitor to its own monitor
 * manager for removal, and the node holds no state beyond the wrapped bean.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.common.ui.PlotAxisVariableNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxStudyMonitor;
import star.mdx.actions.MdxCreateMonitorHistoryPlotAction;
import star.mdx.actions.MdxStudyMonitorRelinkAction;

/**
 * Node wrapping MdxStudyMonitor objects.
 *
 */
public class MdxStudyMonitorNode extends NamedObjectNode
                                 implements PlotAxisVariableNode
{
    public MdxStudyMonitorNode(MdxStudyMonitor studyMonitor) throws IntrospectionException
    {
        super(studyMonitor, studyMonitor);
    }

    @Override
    protected SystemAction[] createActions()
    {
        // The null entries are menu separators that group the editing, plotting, and
        // relink/delete/rename actions.
        return new SystemAction[] {
                getEditAction(),
                null,
                SystemAction.get(MdxCreateMonitorHistoryPlotAction.class),
                null,
                SystemAction.get(MdxStudyMonitorRelinkAction.class),
                SystemAction.get(DeleteAction.class),
                SystemAction.get(RenameObjectAction.class) };
    }

    @Override
    public boolean canDestroy()
    {
        return true;
    }

    @Override
    public void destroy() throws IOException
    {
        MdxStudyMonitor monitor = getStudyMonitor();
        // A null bean makes delete a no-op. Otherwise the monitor is removed through the manager
        // that the monitor itself returns.
        if( monitor != null)
        {
            monitor.getStudyMonitorManager().removeStudyMonitor(monitor);
        }
    }

    private MdxStudyMonitor getStudyMonitor()
    {
        return (MdxStudyMonitor)getBean();
    }
}
