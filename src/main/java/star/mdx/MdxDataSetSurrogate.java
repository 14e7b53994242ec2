package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Surrogate class used for live data set plotting.
 */
@StarBean(display="Surrogate",
          hint="Data Set Surrogate")
public class MdxDataSetSurrogate
    extends MdxDataSetSurrogateBase {

    /** Show constraints property tag. */
    public static final String SHOW_CONSTRAINTS_TAG = "ShowConstraints";

    private static final String CONSTRAINT_TAG = "Constraint";

    /**
     * Constructs a data set surrogate.
     *
     * @param key the key that identifies this object with the JavaClient
     */
    public MdxDataSetSurrogate(ClientServerObjectKey key) {
        super(key);
    }

    public boolean isEmpty() {
        return !getShowConstraints() || !hasValidConstraint();
    }

    /**
     * Gets the show constraints option.
     * 
     * @return show constraints option
     */
    @StarBeanProperty(display="Show Constraints",
                      hint="Show the response constraints")
    public boolean getShowConstraints() {
        return getBoolean(SHOW_CONSTRAINTS_TAG);
    }

    /**
     * Sets the show constraints property.
     *
     * @param newValue true if show constraints should be activated; false otherwise.
     */
    public void setShowConstraints(boolean newValue) {
        set(SHOW_CONSTRAINTS_TAG, newValue);
    }

    /**
     * Gets the response constraint object.
     *
     * @return response constraint object
     */
    public MdxDataSetResponseConstraint getConstraint() {
        return (MdxDataSetResponseConstraint) getClientServerObject(CONSTRAINT_TAG);
    }

    private boolean hasValidConstraint() {
        if ((getSurrogate() != null) && (getSurrogate().getStudyResponse() != null) && getShowConstraints() && getConstraint().getActive()) {
            MdxDesignStudy study = getSurrogate().getSurrogateManager().getDesignStudy();
            if (study.getStudyType().canHaveConstraints()) {
                return getSurrogate().getStudyResponse().getIsConstraint() ? true : false;
            }
        }
        return false;
    }

    /**
     * Gets a collection of the children for this surrogate.
     *
     * @return children of this surrogate
     */
    @Override
    public Collection<Object> getChildren() {
        Collection<Object> keys = new Vector<>();
        keys.addAll(super.getChildren());
        if (hasValidConstraint()) {
            keys.add(getConstraint());
        }
        return keys;
    }

    /**
     * Gets a string for one of this surrogate's children.
     *
     * @param child the child object
     *
     * @return the child string
     */
    @Override
    public String journalChild(ClientServerObject child) {
        String j = asJournalSymbol() + ".";
        if (child == getConstraint()) {
            j += "getConstraint()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }

    /**
     * Used by the constraint to notify the surrogate that one of its properties changed.
     *
     * @param args JBeans property arguments
     */
    @Internal
    public void notifyChildrenChanged(NeoProperty args) {
        getChangedObservable().notifyObservers();
    }
}
