package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Pareto rank manager used for live data set plotting.
 */
@StarBean(display="Pareto Ranks",
          hint="A pareto rank manager")
public class MdxDataSetParetoRankManager
    extends ClientServerObjectManager<MdxDataSetParetoRank>
    implements MdxDesignSelector {

    private static final String CYCLE_GROUP = "CycleGroup";
    
    /** Rank count property tag. */
    private static final String RANK_COUNT = "RankCount";
    
    /**
     * Constructs a pareto rank manager.
     *
     * @param key  the key that identifies this object with the JavaClient
     */
    public MdxDataSetParetoRankManager(ClientServerObjectKey key) {
        super(key);
    }

    /**
     * Gets the data set.
     * 
     * @return the data set
     */
    public MdxDataSet getDataSet() {
        return (MdxDataSet)getParent();
    }

    /**
     * Gets the pareto rank in the manager that has the same name as the specified name.
     *
     * @param name the specified name of the pareto rank
     *
     * @return the corresponding pareto rank
     */
    public MdxDataSetParetoRank getParetoRank(String name) {
        return (MdxDataSetParetoRank) getObject(name);
    }

    /**
     * Gets the selector input for the cycle group.
     * 
     * @return the selector input for the cycle group
     */
    @StarBeanProperty(display="Cycle",
                      hint="Pareto cycles used as inputs for the plot",
                      index=1)
    public ObjectSelectorInput getCycleGroupInput() {
        return new ObjectSelectorInput(getCycleGroup());
    }

    /**
     * Sets the pareto cycles.
     * 
     * @param tsi selector input containing the selected cycles
     */
    public void setCycleGroupInput(ObjectSelectorInput tsi) {
        getCycleGroup().setObjects(tsi.getSelectedInstances());
    }

    /**
     * Gets the cycle group.
     * 
     * @return the cycle group
     */
    public MdxParetoCycleGroup getCycleGroup() {
        return (MdxParetoCycleGroup) getClientServerObject(CYCLE_GROUP);
    }

    /**
     * Gets the rank count.
     * 
     * @return the rank count
     */
    public int getRankCount() {
        return getInt(RANK_COUNT);
    }

    /**
     * Sets plot channels to the first cycle.
     */
    public void setFirstCycle() {
        NeoProperty args = new NeoProperty();
        args.put(MdxDataSetParetoRankManager.class.getSimpleName(), this);
        execute("MdxDataSetParetoRankManager.MdxSetFirstCycle", args);
        methodToJournal("setFirstCycle");
    }

    /**
     * Sets plot channels to the last cycle.
     */
    public void setLastCycle() {
        NeoProperty args = new NeoProperty();
        args.put(MdxDataSetParetoRankManager.class.getSimpleName(), this);
        execute("MdxDataSetParetoRankManager.MdxSetLastCycle", args);
        methodToJournal("setLastCycle");
    }

    /**
     * Sets plot channels to the previous cycle.
     */
    public void setPreviousCycle() {
        NeoProperty args = new NeoProperty();
        args.put(MdxDataSetParetoRankManager.class.getSimpleName(), this);
        execute("MdxDataSetParetoRankManager.MdxSetPreviousCycle", args);
        methodToJournal("setPreviousCycle");
    }

    /**
     * Sets plot channels to the next cycle.
     */
    public void setNextCycle() {
        NeoProperty args = new NeoProperty();
        args.put(MdxDataSetParetoRankManager.class.getSimpleName(), this);
        execute("MdxDataSetParetoRankManager.MdxSetNextCycle", args);
        methodToJournal("setNextCycle");
    }

    /** {@inheritDoc}*/
    @Override
    public Collection<Object> getChildren() {
        Vector<Object> keys = new Vector<>(getObjects());
        return keys;
    }

    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getCycleGroup()) {
            j += "getCycleGroup()";
        } else if (child.getClass() == MdxDataSetParetoRank.class) {
            j += "getParetoRank(" + child.getAsStringArg() + ")";
        } else {
            j = child.getTypeCast(j);
        }
        return j;
    }

    /** Gets the type of the managed objects. */
    public Class<? extends ClientServerObject> getManagedType() {
        return MdxDataSetParetoRank.class;
    }

    @Override
    public boolean hasNextDesign() {
        return true;
    }

    @Override
    public boolean hasPreviousDesign() {
        return true;
    }

    @Override
    public void selectNextDesign() {
        setNextCycle();
    }

    @Override
    public void selectPreviousDesign() {
        setPreviousCycle();
    }

    @Override
    public void selectFirstDesign() {
        setFirstCycle();
    }

    @Override
    public void selectLastDesign() {
        setLastCycle();
    }

    @Override
    public boolean canResetCurrentDesign() {
        return getDataSet().canResetCurrentDesign();
    }

    @Override
    public void resetCurrentDesign() {
        getDataSet().resetCurrentDesign();
    }
}
