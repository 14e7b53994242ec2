/*
 * Creates and holds response criteria used as bisect criteria, each looked up by name. Creation
 * goes through CreatorManager using the class name. journalObjectCreation records a
 * createBisectCriterion call with the criterion's class and then selects and expands the new node
 * in its MdxProject. Children are journaled as getBisectCriterion lookups, with a type cast for
 * subclasses.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoJournableArgument;
import star.common.CreatorManager;
import star.common.RootObject;
import star.locale.annotation.StarBean;

@StarBean(display = "Bisect Criteria",
        hint = "Criteria that increase the precision for narrowing the search.")
public class MdxBisectCriterionManager extends CreatorManager<MdxResponseCriterion> {

    public MdxBisectCriterionManager(ClientServerObjectKey key) {
        super(key, MdxResponseCriterion.class);
    }

    public MdxResponseCriterion getBisectCriterion(String name) {
        return (MdxResponseCriterion) getObject(name);
    }

    @Override
    protected void journalObjectCreation(Object o) {
        MdxResponseCriterion sc = (MdxResponseCriterion) o;
        NeoJournableArgument jArgs[] = {new NeoClassArgument(sc.getClass())};
        // The concrete class is recorded as the argument, so the journaled call takes the same
        // form as createBisectCriterion(Class).
        methodToJournal("createBisectCriterion", jArgs, sc, sc.getClass());

        // The owning project is found through this manager's root object; the cast expects that
        // root to be an MdxProject.
        MdxProject project = (MdxProject) RootObject.getInstance(this);
        project.selectAndExpandNode(sc);
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".getBisectCriterion(" + child.getAsStringArg() + ")";
        // Subclasses of MdxResponseCriterion get a type cast around the lookup, because
        // getBisectCriterion returns the base type.
        if (child.getClass() != MdxResponseCriterion.class) {
            j = child.getTypeCast(j);
        }
        return j;
    }

    @Override
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxResponseCriterion.class;
    }

    /**
     * Creates the criterion by its fully qualified class name and casts the result to the
     * requested type; because of erasure the cast is not checked at this point.
     */
    public <T extends MdxResponseCriterion> T createBisectCriterion(Class<T> clazz) {
        return (T) create(clazz.getName());
    }

    /**
     * Same creation by class name, but through createNoResult, so nothing is returned to the
     * caller.
     */
    public <T extends MdxResponseCriterion> void createBisectCriterionNoResult(Class<T> clazz) {
        createNoResult(clazz.getName());
    }
}
