/*
 * Supplies the tree node for a user design set: the parent MdxDesignSetNode handles construction
 * and display, and this subclass only overrides createActions to define its own context-menu
 * actions and grouping.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxUserDesignSet;
import star.mdx.actions.MdxDesignSetClearAllAction;
import star.mdx.actions.MdxDesignSetExportAction;
import star.mdx.actions.MdxDesignSetOpenAction;
import star.mdx.actions.MdxDesignSetRerunAction;
import star.mdx.actions.MdxDesignSetUpdateResultsAction;

/**
 * View node for user mdxDesignSet object.
 */
public class MdxUserDesignSetNode extends MdxDesignSetNode {

    /**
     * Constructor
     * 
     * @param designSet object to display
     * @throws IntrospectionException if reflection fails
     */
    public MdxUserDesignSetNode(MdxUserDesignSet designSet) throws IntrospectionException {
        // Construction is left entirely to MdxDesignSetNode, and any IntrospectionException it
        // raises is passed on to the caller.
        super(designSet);
    }

    /**
     * @see star.mdx.ui.MdxDesignSetNode#createActions()
     */
    @Override
    protected SystemAction[] createActions() {
        // Array order is menu order, and each null entry becomes a separator, so the menu shows
        // five groups: open/clear/edit, export, copy/delete/rename, rerun, and update results.
        // SystemAction.get returns the shared instance for each action class.
        return new SystemAction[]{SystemAction.get(MdxDesignSetOpenAction.class),
                SystemAction.get(MdxDesignSetClearAllAction.class), getEditAction(),
                null, SystemAction.get(MdxDesignSetExportAction.class), null,
                SystemAction.get(CopyAction.class), SystemAction.get(DeleteAction.class),
                SystemAction.get(RenameObjectAction.class), null,
                SystemAction.get(MdxDesignSetRerunAction.class), null,
                SystemAction.get(MdxDesignSetUpdateResultsAction.class)};
    }
}
