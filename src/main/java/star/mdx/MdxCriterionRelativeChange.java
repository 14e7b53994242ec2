/*
 * Holds the scalar quantity used as a percentage-change threshold, which is the child MdxCriterion
 * shows for both percentage options. According to its hint, the sign of the value picks the
 * direction. A positive value is met by a rise from the previous minimum design value, and a
 * negative value by a drop from the previous maximum. journalChild lets the quantity be reached in
 * a journal through getQuantity().
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Percentage Change", hint = "Percentage change criterion.")
public class MdxCriterionRelativeChange extends MdxScalarValue
{
    public MdxCriterionRelativeChange(ClientServerObjectKey key)
    {
        super(key);
    }

    @Override
    public ScalarPhysicalQuantity getQuantity()
    {
        return super.getQuantity();
    }

    @StarBeanProperty(display="Percentage Change", hint="For positive values, returns true when percentage increase from the previous minimum design value is greater than or equal to this value." + "<br><br>" +
                                                        "For negative values, returns true when percentage drop from the previous maximum design value is greater than or equal to this value.")
    @Override
    public ScalarPhysicalQuantityInput getQuantityInput()
    {
        // The editable input comes from the current quantity, so it cannot drift from the value
        // that getQuantity returns.
        return getQuantity().getInput();
    }

    @Override
    public String journalChild(ClientServerObject child)
    {
        String j = asJournalSymbol() + ".";
        // For the quantity child, the result is this object's journal symbol followed by
        // ".getQuantity()"; any other child uses the parent's text.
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
