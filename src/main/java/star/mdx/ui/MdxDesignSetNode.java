/*
 * Presents a design set as a named tree node whose context menu offers open, edit, export, update
 * results and rerun, with separators between the groups. Default activation, such as a
 * double-click, runs the open action, the same one listed first in the menu.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxDesignSet;
import star.mdx.actions.MdxDesignSetExportAction;
import star.mdx.actions.MdxDesignSetOpenAction;
import star.mdx.actions.MdxDesignSetRerunAction;
import star.mdx.actions.MdxDesignSetUpdateResultsAction;

/**
 * Node for the MdxDesignSet domain object.
 */
public class MdxDesignSetNode extends NamedObjectNode {

    /**
     * Constructor
     * 
     * @param designSet object to display
     * @throws IntrospectionException if reflection fails
     */
    public MdxDesignSetNode(MdxDesignSet designSet) throws IntrospectionException {
        super(designSet, designSet);
    }

    public MdxDesignSet getDesignSet() {
        return (MdxDesignSet) getBean();
    }

    @Override
    protected SystemAction[] createActions() {
        // Each null adds a separator, which splits the menu into open and edit, then export, then
        // update results, then rerun.
        return new SystemAction[]{SystemAction.get(MdxDesignSetOpenAction.class), getEditAction(),
                null, SystemAction.get(MdxDesignSetExportAction.class), null,
                SystemAction.get(MdxDesignSetUpdateResultsAction.class), null,
                SystemAction.get(MdxDesignSetRerunAction.class)};
    }

    @Override
    public Action getPreferredAction() {
        return SystemAction.get(MdxDesignSetOpenAction.class);
    }
}
