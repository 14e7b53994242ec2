/*
 * Builds the tree node for a resource manager. Its context menu gains a New Resource action and a
 * Paste entry. When building paste types, the node reads a copied resource from the clipboard
 * under the resource node's flavor. If that resource still belongs to a root object, the node
 * offers a paste type. Running that paste asks the manager for a new resource of the source's
 * class and reports a user error when none is made.
 */
package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.PasteType;

import star.base.neo.NeoErrorManager;
import star.base.neo.UserException;
import star.common.ui.CreatorManagerNode;
import star.common.ui.RenameableTypePasteType;
import star.coremodule.ApplicationManager;
import star.coremodule.actions.CreateObjectAction;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxResource;
import star.mdx.MdxResourceManager;

/**
 * Node for the MdxResourceManager domain object.
 */
public class MdxResourceManagerNode extends CreatorManagerNode {
    public MdxResourceManagerNode(MdxResourceManager anMdxResourceManager) throws IntrospectionException {
	super(anMdxResourceManager);
        // Called once, right after the base node has been built around the manager.
        super.initializePendingCreateSupport();
    }

    public MdxResourceManager getResourceManager()
    {
        return (MdxResourceManager) getBean();
    }

    @Override
    protected SystemAction[] createActions() {
        // The base actions are copied into a new ArrayList because Arrays.asList returns a
        // fixed-size view that rejects add.
        List<SystemAction> superActions =
                new ArrayList<>(Arrays.asList(super.createActions()));

        // Insert the New Resource action at the top.
        superActions.add(0, SystemAction.get(MdxCreateResourceAction.class));

        // Put the Paste action after the last separator.
        int index = superActions.lastIndexOf(null) + 1;
        // lastIndexOf(null) finds the last separator; with none it returns -1, so the index is 0
        // and Paste lands at the very top, before New Resource. Example: for [New, A, null, B] the
        // index is 3, giving [New, A, null, Paste, B].
        superActions.add(index, SystemAction.get(PasteAction.class));

        return superActions.toArray(new SystemAction[superActions.size()]);
    }

    @StarAction(display = "New Resource")
    public static class MdxCreateResourceAction extends CreateObjectAction {
    }

    /**
     * Paste type that copies a clipboard resource into this manager, labelled with the localized
     * Copy Resource text.
     */
    private class MdxResourcePasteType extends RenameableTypePasteType<MdxResource> {
        public MdxResourcePasteType(MdxResource resource) {
            super(MdxResourceManagerNode.this, resource, MdxResourceManagerNode.COPY_LABEL);
        }

        @Override
        protected MdxResource createNew() {
            // The copy source is the resource passed to the constructor from the clipboard.
            MdxResource copySource = (MdxResource) getCopySource();

            // Construct the new Resource
            MdxResource newResource = getResourceManager()
                                        .createResource(copySource.getClass());

            // A null result means the manager made no resource of that class; the error names the
            // class and null is still returned to the base paste type.
            if (newResource == null) {
                NeoErrorManager.getSingleton().notify(new UserException(
                        String.format(PASTE_ERROR, copySource.getClass().getName())
                ));
            }

            return newResource;
        }
    }

    @Override
    protected void createPasteTypes(Transferable transferable, List<PasteType> pasteTypes) {
        // Base paste types go in first, so the resource paste is appended after them.
        super.createPasteTypes(transferable, pasteTypes);

        try {
            // Paste copied resources.
            MdxResource resource = null;
            if (transferable.isDataFlavorSupported(MdxResourceNode.MDX_RESOURCE_FLAVOR)) {
                resource = (MdxResource)transferable.getTransferData(MdxResourceNode.MDX_RESOURCE_FLAVOR);
            }

            // A resource with no root object is skipped, so nothing is offered for it.
            if (resource != null && ApplicationManager.getSingleton().getRootObject(resource) != null) {
                pasteTypes.add(new MdxResourcePasteType(resource));
            }
        } catch(Exception e) {
            // Any failure while reading the clipboard is printed, leaving only the paste types
            // added so far.
            e.printStackTrace();
        }
    }

    @StarField("Copy Resource")
    private static final String COPY_LABEL=Localizer.getField("COPY_LABEL");

    /**
     * %1$s is filled with the source resource's class name.
     */
    @StarField("Unable to paste resource: Resource '%1$s' does not exist.")
    private static final String PASTE_ERROR = Localizer.getField("PASTE_ERROR");
}
