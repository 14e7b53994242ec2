/*
 * Represents one stopping criterion whose stored option decides which of five limit child objects
 * is active, alongside a logical rule stored next to it. Values and children are read and written
 * by string key through the inherited property accessors, and each child getter fetches its object
 * afresh on every call. getChildren builds the visible child list from the current option, so
 * changing the option changes which limit appears. journalChild turns each limit child back into
 * the accessor expression that reaches it from this criterion, and anything else is passed to the
 * parent class.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.common.Selectable;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Stopping Criterion", hint = "Stopping Criterion")
public class MdxCriterion extends NamedObject implements Selectable
{
    /**
     * Property keys for every value and child this class reads or writes; getEnum, set and
     * getClientServerObject find the stored data by exactly these strings.
     */
    private static final String CRITERION_OPTION =  "CriterionOption";
    private static final String LOGICAL_RULE     =  "LogicalRule";
    private static final String MIN_LIMIT        =  "MinLimit";
    private static final String MAX_LIMIT        =  "MaxLimit";
    private static final String RELATIVE_CHANGE  =  "RelativeChange";
    private static final String NUM_BISECTS      =  "NumBisects";
    private static final String ABS_MIN_LIMIT    = "AbsoluteMinLimit";

    public MdxCriterion(ClientServerObjectKey key)
    {
        super(key);
    }

    @StarBeanProperty(display="Criterion Option", hint = "Set operation for criterion satisfaction")
    public MdxCriterionOption getCriterionOption()
    {
        // The stored option is read as an enum of the given class, and getChildren uses this same
        // result to choose the single limit child it shows.
        return (MdxCriterionOption)getEnum(CRITERION_OPTION, MdxCriterionOption.class);
    }

    public void setCriterionOption(MdxCriterionOption option)
    {
        set(CRITERION_OPTION, option);
    }

    @StarBeanProperty(display="Logical Rule", hint = "Set logical used on this operation")
    public MdxCriterionLogicalRule getLogicalRule()
    {
        return (MdxCriterionLogicalRule)getEnum(LOGICAL_RULE, MdxCriterionLogicalRule.class);
    }

    public void setLogicalRule(MdxCriterionLogicalRule option)
    {
        set(LOGICAL_RULE, option);
    }

    /**
     * Each limit getter looks its child up by key on every call, so repeated calls return whatever
     * object is stored under that key at the time.
     */
    public MdxCriterionMinLimit getMinLimit()
    {
        return (MdxCriterionMinLimit)getClientServerObject(MIN_LIMIT);
    }

    public MdxCriterionMaxLimit getMaxLimit()
    {
        return (MdxCriterionMaxLimit)getClientServerObject(MAX_LIMIT);
    }

    public MdxCriterionRelativeChange getRelativeChange()
    {
        return (MdxCriterionRelativeChange)getClientServerObject(RELATIVE_CHANGE);
    }

    public MdxCriterionNumBisects getNumBisects()
    {
        return (MdxCriterionNumBisects)getClientServerObject(NUM_BISECTS);
    }

    public MdxCriterionAbsoluteMinLimit getAbsoluteMinLimit()
    {
        return (MdxCriterionAbsoluteMinLimit)getClientServerObject(ABS_MIN_LIMIT);
    }

    /**
     * Always false, so this criterion is never treated as empty, whatever its option or children
     * hold.
     */
    public boolean isEmpty()
    {
        return false;
    }

    @Internal
    public void notifyChildrenChanged(NeoProperty args)
    {
        // The argument is ignored; observers are simply told to re-read this object, which matters
        // because getChildren changes whenever the option changes.
        getChangedObservable().notifyObservers();
    }

    @Override
    public Collection<Object> getChildren()
    {
        // The parent's children are copied into a new Vector so that adding the limit child here
        // leaves the parent's collection untouched.
        final Vector<Object> keys = new Vector<>(super.getChildren());

        // At most one limit child is added: for example MAXIMUM adds only getMaxLimit(), both
        // percentage options share getRelativeChange(), and a null option matches no branch and
        // adds nothing.
        final MdxCriterionOption option = getCriterionOption();
        if (option == MdxCriterionOption.MINIMUM)
        {
            keys.add(getMinLimit());
        }
        else if (option == MdxCriterionOption.MAXIMUM)
        {
            keys.add(getMaxLimit());
        }
        else if ((option == MdxCriterionOption.PERCENTAGE_CHANGE) ||
                  (option == MdxCriterionOption.PERCENTAGE_CHANGE_FROM_LAST_SUCCESSFUL))
        {
            keys.add(getRelativeChange());
        }
        else if (option == MdxCriterionOption.NUM_BISECTS)
        {
            keys.add(getNumBisects());
        }
        else if (option == MdxCriterionOption.ABSOLUTE_MIN)
        {
            keys.add(getAbsoluteMinLimit());
        }

        return keys;

    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        // Builds an expression such as this criterion's journal symbol followed by
        // ".getNumBisects()", comparing by identity against each getter's current result.
        String j = asJournalSymbol() + ".";
        if (child == getMinLimit())
        {
            j += "getMinLimit()";
        }
        else if (child == getMaxLimit())
        {
            j += "getMaxLimit()";
        }
        else if (child == getRelativeChange())
        {
            j += "getRelativeChange()";
        }
        else if (child == getNumBisects())
        {
            j += "getNumBisects()";
        }
        else if (child == getAbsoluteMinLimit())
        {
            j += "getAbsoluteMinLimit()";
        }
        else
        {
            // The prefix built above is thrown away here and the parent's journal text is used
            // instead.
            j = super.journalChild(child);
        }
        return j;
    }
}
