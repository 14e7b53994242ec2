/*
 * Keeps the design sets of one design study and sends the server commands that create them,
 * recording each creation in the journal. Lookups read the managed objects directly, while
 * getChildren hides sets whose study type does not apply. Creation methods put their arguments in
 * a NeoProperty under fixed keys and send a named command through execute. Where a result is
 * expected, the new set is read back from the response through the object registry. journalChild
 * builds the getDesignSet expression that fetches a child again.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoBoolArg;
import star.base.neo.NeoCommandHelper;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournalObjectListArg;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;

@StarBean(display = "Design Sets", hint = "List of Design Sets used to analyze Study results")
public class MdxDesignSetManager extends ClientServerObjectManager<MdxDesignSet> {
    /**
     * Response key under which CreateDesignSet returns the new set; USING_QUERY is the request key
     * for the query flag.
     */
    private static final String DESIGN_SET_KEY = "DesignSet";
    private static final String USING_QUERY = "UsingQuery";

    public MdxDesignSetManager(ClientServerObjectKey objectKey) {
        super(objectKey);
    }

    public MdxDesignStudy getDesignStudy() {
        // The parent must be an MdxDesignStudy; any other parent type makes this cast throw
        // ClassCastException.
        return (MdxDesignStudy) getParent();
    }

    /**
     * Get managed MdxDesignSet
     */
    public MdxDesignSet getDesignSet(String name) {
        MdxDesignSet ds = getObject(name);
        return ds;
    }

    /**
     * Get design sets
     *
     * @return collection of MdxDesignSet
     */
    public Collection<MdxDesignSet> getDesignSets() {
        return getObjects();
    }

    public MdxAllDesignSet getAllDesignSet() {
        // Returns the first MdxAllDesignSet in the order getDesignSets yields the sets, or null
        // when there is none.
        for (MdxDesignSet ds : getDesignSets()) {
            if (ds instanceof  MdxAllDesignSet) {
                return (MdxAllDesignSet) ds;
            }
        }
        return null;
    }

    @Internal
    public Collection<MdxDesignSet> getAllOtherNonQueryDesignSets(MdxDesignSet designSet) {
        // A new Vector is built on each call, so changing the returned list does not change the
        // manager's own collection.
        Vector<MdxDesignSet> designSets = new Vector<>();
        for (MdxDesignSet ds : getDesignSets()) {
            // Keeps only user sets whose group has no query, and drops the given set by identity;
            // passing null drops nothing.
            if (ds instanceof MdxUserDesignSet && ds.getDesignGroup().getQuery() == null &&
                    ds != designSet) {
                designSets.add(ds);
            }
        }
        return designSets;
    }

    /**
     * Create a design set.
     * @param usingQuery whether the new design set uses a query
     * @return the created MdxDesignSet
     */
    public MdxDesignSet createDesignSet(boolean usingQuery) {
        NeoProperty p = new NeoProperty();
        p.put(USING_QUERY, usingQuery);
        // The server answers with a property that holds the new set under DESIGN_SET_KEY, and the
        // registry turns it into a client object.
        NeoProperty response = execute("CreateDesignSet", p);
        MdxDesignSet r = (MdxDesignSet) response.getObject(DESIGN_SET_KEY, getObjectRegistry());

        // journal
        NeoJournableArgument[] jArgs = {
                new NeoBoolArg(usingQuery)
        };
        // Passing r and its type records the call together with its result, unlike the NoResult
        // variants, which journal only the arguments.
        methodToJournal("createDesignSet", jArgs, r, MdxDesignSet.class);
        return r;
    }

    public void createDesignSetNoResult(boolean usingQuery) {
        NeoProperty p = new NeoProperty();
        p.put(USING_QUERY, usingQuery);
        execute("CreateDesignSetNoResult", p);

        // journal
        NeoJournableArgument[] jArgs = {
                new NeoBoolArg(usingQuery)
        };
        methodToJournal("createDesignSetNoResult", jArgs);
    }

    public void createDesignSetWithDesignsNoResult(List<MdxDesign> designs) {
        // Unlike the other creators, this one journals before it sends the command, so the entry
        // is written even if execute then throws.
        methodToJournal("createDesignSetWithDesignsNoResult", new NeoJournableArgument[]{
                new NeoJournalObjectListArg(MdxDesign.class, designs)
        });
        NeoProperty np = new NeoProperty();
        // The designs go to the server under the MdxDesigns key.
        NeoCommandHelper.addClientServerObjectsTo(np, "MdxDesigns", designs);

        execute("CreateDesignSetWithDesignsNoResult", np);
    }

    public boolean autoExpand() {
        return true;
    }

    @Override
    public Collection<Object> getChildren() {
        List<Object> kids = new ArrayList<>();
        MdxDesignStudy ds = getDesignStudy();
        Collection<MdxDesignSet> designSets = getDesignSets();

        for (MdxDesignSet ppd : designSets) {
            // Sets that do not apply to the current study type are skipped, so there can be fewer
            // children than getDesignSets returns.
            if (!ppd.isStudyTypeApplicable()) {
                continue;
            }
            kids.add(ppd);
        }
        return kids;
    }

    public boolean deleteChildren(Collection<? extends MdxDesignSet> children) {
        // The given collection is copied into a new list before removal, and the method reports
        // true whatever was removed.
        removeObjects(new ArrayList<>(children));
        return true;
    }

    /**
     * Notify that the children have changed
     * @param p : property array indicating children has changed
     */
    @Internal
    public void notifyChildrenChanged(NeoProperty p)  {
        // The property argument is ignored; every call just tells the observers that the children
        // changed.
        getChangedObservable().notifyObservers();
    }

    @Override
    public String journalChild(ClientServerObject child) {
        // Builds the manager's journal symbol followed by .getDesignSet with the child's string
        // argument. The class is compared exactly, so any subclass, such as MdxAllDesignSet, has
        // the expression wrapped by getTypeCast to match getDesignSet's MdxDesignSet return type.
        String j = asJournalSymbol() + ".getDesignSet(" + child.getAsStringArg() + ")";
        if (child.getClass() != MdxDesignSet.class) {
            j = child.getTypeCast(j);
        }
        return j;
    }

    public Class<? extends ClientServerObject> getManagedType() {
        return MdxDesignSet.class;
    }
}
