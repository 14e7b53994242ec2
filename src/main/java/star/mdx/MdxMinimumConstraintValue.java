/*
 * Holds a constraint's lower bound, the smallest response value at which a design still counts as
 * feasible. The bound is a scalar physical quantity child, and journalChild names that child.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Minimum Constraint", hint = "Minimum value for this constraint")
public class MdxMinimumConstraintValue extends MdxScalarValue {

	public MdxMinimumConstraintValue(ClientServerObjectKey key) {
		super(key);
	}

	/**
	 * Only delegates, so the Minimum bean property below is declared on this type's
	 * getQuantityInput.
	 */
	@Override
	public ScalarPhysicalQuantity getQuantity() {
		return (super.getQuantity());
	}

	@Override
	@StarBeanProperty(display = "Minimum", hint = "Minimum response value for a Design to be considered Feasible")
	public ScalarPhysicalQuantityInput getQuantityInput() {
		return getQuantity().getInput();
	}

	/**
	 * @see star.base.neo.ClientServerObject#journalChild(ClientServerObject)
	 */
	@Override
	public String journalChild(ClientServerObject child) {
		String j = asJournalSymbol() + ".";
		if (child == getQuantity())
			j += "getQuantity()";
		else
			j = super.journalChild(child);
		return j;
	}
}
