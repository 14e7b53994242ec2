/*
 * Presents a design seed as a named tree node offering edit, delete and rename, with a separator
 * after edit. Deleting asks the seed's parent to remove it, but only when that parent is an
 * MdxDesignSeedManager; otherwise destroy does nothing.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxDesignSeed;
import star.mdx.MdxDesignSeedManager;

/** 
 *  Node for the MdxDesignSeed domain object.
 */
public class MdxDesignSeedNode extends NamedObjectNode {

    /**
     * Constructor.
     */
    public MdxDesignSeedNode(MdxDesignSeed designSeed) throws IntrospectionException {
        super(designSeed, designSeed);
    }

    /**
     * Get the wrapped design seed.
     */
    public MdxDesignSeed getDesignSeed() {
        // The cast holds because the constructor wraps a seed.
        return (MdxDesignSeed) getBean();
    }

    /**
     * Create the Actions.
     */
    @Override
    protected SystemAction[] createActions() {
        return new SystemAction[] {
            getEditAction(),
            null,
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameObjectAction.class)
        };
    }

    /**
     * Destroy is allowed, but copy is not overridden here, so the node keeps the superclass copy
     * behavior.
     */
    @Override
    public boolean canDestroy() {
        return true;
    }

    @Override
    public void destroy() throws IOException {
        MdxDesignSeed designSeed = getDesignSeed();
        if (designSeed.getParent() instanceof MdxDesignSeedManager) {
            ((MdxDesignSeedManager) designSeed.getParent()).remove(designSeed);
        }
    }
}
