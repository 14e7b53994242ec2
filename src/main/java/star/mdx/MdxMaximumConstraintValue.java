/*
 * Holds a constraint's upper bound, the largest response value at which a design still counts as
 * feasible. The bound is a scalar physical quantity stored as a child object, and journalChild
 * names that child.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Maximum Constraint", hint = "Maximum value for this constraint")
public class MdxMaximumConstraintValue extends MdxScalarValue {

	public MdxMaximumConstraintValue(ClientServerObjectKey key) {
		super(key);
	}

	/**
	 * Only delegates, so that the Maximum bean property below can be declared on getQuantityInput
	 * of this type.
	 */
	@Override
	public ScalarPhysicalQuantity getQuantity() {
		return (super.getQuantity());
	}

	@Override
	@StarBeanProperty(display = "Maximum", hint = "Maximum response value for a Design to be considered Feasible.")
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
