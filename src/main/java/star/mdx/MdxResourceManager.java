/*
 * Creates and looks up compute resources by name. Creation goes through the inherited creator by
 * class name. journalObjectCreation records it as a createResource call with the resource's
 * runtime class, so replaying the journal builds the same type. Children are journaled as
 * getResource calls, cast for subclasses. The default resource is a separate reference read from
 * this manager.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoJournableArgument;
import star.common.CreatorManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Compute Resources",
        hint = "Compute resources used to run ${Branding.STAR_CCM_PRODUCT_NAME} Design")
public class MdxResourceManager extends CreatorManager<MdxResource> {

    private static final String DEFAULT_RESOURCE_KEY = "DefaultResource";

    public MdxResourceManager(ClientServerObjectKey key) {
        super(key, MdxResource.class);
    }

    public MdxResource getResource(String name) {
        return (MdxResource) getObject(name);
    }

    /**
     * The resource that new studies use; it cannot be deleted.
     *
     * @return the default resource
     */
    public MdxResource getDefaultResource() {
        return (MdxResource) getClientServerObject(DEFAULT_RESOURCE_KEY);
    }

    public <T extends MdxResource> T createResource(Class<T> clazz) {
        // The cast is unchecked at run time; the result matches T only if create builds an
        // instance of the named class.
        return (T) create(clazz.getName());
    }

    @Override
    protected void journalObjectCreation(Object o) {
        MdxResource resource = (MdxResource) o;
        NeoJournableArgument jArgs[] = {new NeoClassArgument(resource.getClass())};
        methodToJournal("createResource", jArgs, resource, resource.getClass());
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".getResource(" + child.getAsStringArg() + ")";
        if (child.getClass() != MdxResource.class) {
            j = child.getTypeCast(j);
        }
        return j;
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxResource.class;
    }
}
