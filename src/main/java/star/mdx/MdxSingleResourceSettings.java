/*
 * Holds the one compute resource chosen for design runs and exposes it to the property UI as an
 * object selector. getResourceInput builds a single-required selector over MdxResource objects
 * with the current resource preselected. setResourceInput writes the user's choice back through
 * setResource and then fires a change event.
 */
package star.mdx;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ApplicationManager;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Settings for a single compute resource used for design runs.
 */
@StarBean(display = "Single Resource", hint = "Specify Single Compute Resource settings")
public class MdxSingleResourceSettings extends ClientServerObject {

    /**
     * Key under which the resource link is stored; it is also used as the property name in change
     * notifications.
     */
    private final String RESOURCE_KEY = "Resource";

    public MdxSingleResourceSettings(ClientServerObjectKey id) {
        super(id);
    }
    
    public MdxResource getResource() {
        return (MdxResource) getClientServerObject(RESOURCE_KEY);
    }
    
    public void setResource(MdxResource resource) {
        set(RESOURCE_KEY, resource);
    }
    
    @StarBeanProperty(display = "Compute Resource for Design Run", 
            hint = "Select Resource for Design run from Compute Resources defined under Tools.")
    public ObjectSelectorInput getResourceInput() {
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(root, FilterModel.MdxResourceFilterModel)
                .selectionType(ModelDescriptor.SelectionType.SingleRequired)
                .selected(this.getResource())
                .context(new CsoKeyProvider[] {this})
                .build(); 
        return new ObjectSelectorInput(descriptor);
    }
    
     public void setResourceInput(ObjectSelectorInput input) {
          final Collection<MdxResource> objects = input.getSelectedInstances();

        // An empty selection clears the resource; with several selected, only the first in
        // iteration order is kept.
        if (objects.isEmpty()) {
            setResource(null);
        } else {
            setResource(objects.iterator().next());
        }
        // Fired after the stored value changes, under the same key, so that listeners see the
        // update.
        firePropertyChange(RESOURCE_KEY);
    }
    
    @Override
    public String journalChild(ClientServerObject child) {
        // Produces an accessor expression for the resource child, e.g. "<symbol>.getResource()";
        // other children defer to the superclass.
        String j = asJournalSymbol() + ".";
        if (child == getResource()) {
            j += "getResource()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }
}
