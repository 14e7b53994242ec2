/*
 * Holds the settings for the local CAD update mode: the job manager resource that runs designs.
 * The property sheet shows the resource as a single-required object selector over the job manager
 * resource filter model, with the current resource preselected. The setter stores the chosen
 * resource and fires a property change.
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

@StarBean(display = "Local CAD Update", hint = "Specify Local CAD Update settings")
public class MdxLocalCadUpdateSettings extends ClientServerObject {

    private final String JOB_MANAGER_RESOURCE_KEY = "JobManagerResource";

    public MdxLocalCadUpdateSettings(ClientServerObjectKey id) {
        super(id);
    }

    public MdxJobManagerResource getJobManagerResource() {
        return (MdxJobManagerResource) getClientServerObject(JOB_MANAGER_RESOURCE_KEY);
    }

    @StarBeanProperty(display = "Compute Resource for Design Run",
            hint = "Select Job Manager Resource for Design run from Compute Resources defined under Tools.")
    public ObjectSelectorInput getResourceInput() {
        // The selector's candidates come from the root object that contains this settings object.
        RootObject root = ApplicationManager.getSingleton().getRootObject(this);
        SelectorDescriptor descriptor =
                new SelectorDescriptor.Builder(root, FilterModel.MdxJobManagerResourceFilterModel)
                .selectionType(ModelDescriptor.SelectionType.SingleRequired)
                .selected(getJobManagerResource())
                .context(new CsoKeyProvider[] {this})
                .build();
        return new ObjectSelectorInput(descriptor);
    }

    public void setResourceInput(ObjectSelectorInput input) {
        Collection<MdxJobManagerResource> objects = input.getSelectedInstances();
        set(JOB_MANAGER_RESOURCE_KEY, objects.isEmpty() ? null : objects.iterator().next());
        // Fires under the stored key so that listeners of that property refresh.
        firePropertyChange(JOB_MANAGER_RESOURCE_KEY);
    }
}
