/*
 * Presents a single resource as a named tree node with copy, paste, delete and rename actions, and
 * customize as its default action. Copying adds the resource itself to the clipboard under a
 * resource flavor, which the manager node looks for when pasting. Deletion is blocked for the
 * manager's default resource, both in canDestroy and again in destroy.
 */
package star.mdx.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;

import javax.swing.Action;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.coremodule.actions.SimulationCustomizeAction;
import star.mdx.MdxResource;
import star.mdx.MdxResourceManager;

/**
 * Node for the MdxResource domain object.
 */
public class MdxResourceNode extends NamedObjectNode {

    /** The resource node's domain object */
    protected MdxResource _resource;

    /** Constructs the node for the given resource */
    public MdxResourceNode(MdxResource resource) throws IntrospectionException {
        super(resource, resource);
        this._resource = resource;
        // Children and icon are refreshed only after the field is set, so both reflect this
        // resource from the start.
        updateChildrenNodes();
        fireIconChange();
    }

    /** Accessor for the resource node's domain object */
    public MdxResource getResource() {
        return _resource;
    }

    /** Override the default Edit method with Resource specific action */
    @Override
    public Action getPreferredAction() {
        return SystemAction.get(SimulationCustomizeAction.class);
    }
    
    protected SystemAction[] createActions() {
        SystemAction[] actions = new SystemAction[] {
            SystemAction.get(CopyAction.class),
            SystemAction.get(PasteAction.class),
            SystemAction.get(DeleteAction.class),
            SystemAction.get(RenameObjectAction.class)
        };
        return actions;
    }

    @Override
    public boolean canRename() {
        return getResource().canRename();
    }

    @Override
    public boolean canDestroy() {
        // With no owning manager the node cannot be deleted; otherwise any resource other than the
        // default can.
        MdxResourceManager parent = getResource().getResourceManager();

        // disable resource deletion for default resource
        if ((parent != null) && !getResource().equals(parent.getDefaultResource())){
            return true;
        }

        return false;
    }

    @Override
    public void destroy() throws IOException {
        // The manager is taken from the parent here. The default-resource check is repeated so
        // that a direct destroy call still keeps the default.
        MdxResourceManager parent = (MdxResourceManager) getResource().getParent();

        if ((parent != null) && !parent.getDefaultResource().equals(getResource()))
        {
            parent.remove(getResource());
        }
    }

    /**
     * Public so the manager node can recognise copied resources when building paste types.
     */
    public static final DataFlavor MDX_RESOURCE_FLAVOR =
        new DataFlavor(MdxResource.class, "MdxResource");

    @Override
    protected DataFlavor getDataFlavor() {
        return MDX_RESOURCE_FLAVOR;
    }

    @Override
    public Transferable clipboardCopy() throws IOException {
        // The base transferable is wrapped so its flavors remain available alongside the added
        // resource flavor.
        ExTransferable et = ExTransferable.create(super.clipboardCopy());
        et.put(new ExTransferable.Single(getDataFlavor()) {
            @Override
            protected Object getData() {
                // Hands out the node's own resource object when this flavor is read.
                return getResource();
            }
        });

        return et;
    }

}
