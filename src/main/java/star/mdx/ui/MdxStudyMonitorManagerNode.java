/*
 * Tree node for the study monitor manager that expands automatically and offers only a refresh
 * action.
 */
package star.mdx.ui;

import java.awt.datatransfer.DataFlavor;
import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.coremodule.actions.RefreshAction;
import star.mdx.MdxStudyMonitorManager;

/**
 * Node wrapping MdxStudyMonitorManager.
 *
 */
public class MdxStudyMonitorManagerNode extends ClientServerObjectManagerNode
{
    /**
     * Public flavor that identifies MdxStudyMonitorManager data in transfers, with "Monitors" as
     * its human-readable name.
     */
    public final static DataFlavor MONITOR_MANAGER_FLAVOR = new DataFlavor(MdxStudyMonitorManager.class, "Monitors");

    public MdxStudyMonitorManagerNode(MdxStudyMonitorManager manager)
        throws IntrospectionException
    {
        super(manager);
    }

    MdxStudyMonitorManager getStudyMonitorManager()
    {
        return (MdxStudyMonitorManager)getBean();
    }

    /**
     * Overrides getActions directly and ignores ctxt, so every menu shows a leading separator
     * followed by refresh, and no edit action is offered.
     */
    public SystemAction[] getActions(boolean ctxt)
    {
        return new SystemAction[] { null,
                SystemAction.get(RefreshAction.class)};
    }

    public boolean autoExpand()
    {
        return true;
    }
}
