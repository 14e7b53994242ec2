/*
 * Holds the scalar quantity used as a criterion's minimum limit. Its hint states that the
 * criterion is met when the design value is at or below this quantity. The quantity's input is
 * exposed as the editable property. journalChild lets the quantity be reached in a journal through
 * getQuantity().
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Minimum Limit", hint = "Minimum limiting value criterion.")
public class MdxCriterionMinLimit extends MdxScalarValue
{
    public MdxCriterionMinLimit(ClientServerObjectKey key)
    {
        super(key);
    }

    @Override
    public ScalarPhysicalQuantity getQuantity()
    {
        return super.getQuantity();
    }

    @StarBeanProperty(display="Minimum Limit", hint="Returns true when design value less than or equal to this value.")
    @Override
    public ScalarPhysicalQuantityInput getQuantityInput()
    {
        // The editable input is taken from the current quantity, so it follows whatever
        // getQuantity returns.
        return getQuantity().getInput();
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";
        // The comparison is by identity with the current quantity; any other child is journalled
        // by the parent class.
        if (child == getQuantity())
        {
            j += "getQuantity()";
        }
        else
        {
            j = super.journalChild(child);
        }
        return j;
    }
}
