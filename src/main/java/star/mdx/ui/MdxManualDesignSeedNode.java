/*
 * Tree node for a manual design seed that reuses the generic design seed node and replaces its
 * action set. The design seed action heads the context menu and is also the preferred action, the
 * one a NetBeans explorer runs when the node is double-clicked.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxManualDesignSeed;
import star.mdx.actions.MdxDesignSeedAction;

/** 
 *  This node is used for the MDX manual design seed.
 */
public class MdxManualDesignSeedNode extends MdxDesignSeedNode {

    /**
     * Constructor.
     */
    public MdxManualDesignSeedNode(MdxManualDesignSeed designSeed) throws IntrospectionException {
        super(designSeed);
    }

    /**
     * Create the Actions.
     */
    @Override
    protected SystemAction[] createActions() {
        // The null entry is a separator between the seed action and the copy, delete and rename
        // actions.
        return new SystemAction[] {
            SystemAction.get(MdxDesignSeedAction.class),
            null,
            SystemAction.get(CopyAction.class),
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameObjectAction.class)
        };
    }

    /**
     * Get the preferred action.
     */
    @Override
    public Action getPreferredAction() {
        return SystemAction.get(MdxDesignSeedAction.class);
    }
}
