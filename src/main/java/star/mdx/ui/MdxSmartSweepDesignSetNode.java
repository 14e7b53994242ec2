/*
 * Gives a smart-sweep design set node its own context menu of open, edit, rename, export,
 * update-results and rerun actions, separated into groups. All other behaviour comes from the base
 * design set node.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxSmartSweepDesignSet;
import star.mdx.actions.MdxDesignSetExportAction;
import star.mdx.actions.MdxDesignSetOpenAction;
import star.mdx.actions.MdxDesignSetRerunAction;
import star.mdx.actions.MdxDesignSetUpdateResultsAction;

/**
 * Node for the MdxSmartSweepDesignSet domain object.
 */
public class MdxSmartSweepDesignSetNode extends MdxDesignSetNode
{
    /** Constructs an MdxSmartSweepDesignSetNode */
    public MdxSmartSweepDesignSetNode(MdxSmartSweepDesignSet designSet) throws IntrospectionException
    {
        super(designSet);
    }
	
    @Override
    protected SystemAction[] createActions()
    {
        // Each null is a separator, giving four groups: open, edit and rename; export; update
        // results; rerun.
        SystemAction[] actions= new SystemAction[]
        {
            SystemAction.get(MdxDesignSetOpenAction.class),
            getEditAction(),
            SystemAction.get(RenameObjectAction.class),
            null,            
            SystemAction.get(MdxDesignSetExportAction.class),
            null,
            SystemAction.get(MdxDesignSetUpdateResultsAction.class),
            null,
            SystemAction.get(MdxDesignSetRerunAction.class)                
        };

        return actions;
    }
    
}
