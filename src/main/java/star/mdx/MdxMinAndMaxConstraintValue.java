/*
 * Pairs a minimum and a maximum for one constraint, each held as a separate scalar physical
 * quantity child under its own key. The setters update the child's input and then raise a property
 * change named after that key, so each bound refreshes on its own. journalChild names each child
 * by its getter so both bounds can be replayed.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Constraint Minimum/Maximum pair class
 **/
@StarBean(display = "Minimum/Maximum Constraint", hint = "Set constraint minimum and muximum values")
public class MdxMinAndMaxConstraintValue extends ClientServerObject {

	public MdxMinAndMaxConstraintValue(ClientServerObjectKey key) {
		super(key);
	}

	/**
	 * Child-object keys; each is also the property name sent by firePropertyChange from the
	 * matching setter.
	 */
	private static final String MINIMUM_QUANTITY = "MinimumQuantity";
	private static final String MAXIMUM_QUANTITY = "MaximumQuantity";

	public ScalarPhysicalQuantity getMinimumQuantity() {
		return (ScalarPhysicalQuantity) getClientServerObject(MINIMUM_QUANTITY);
	}

	@StarBeanProperty(display = "Minimum", hint = "Set constraint minimum value")
	public ScalarPhysicalQuantityInput getMinimumQuantityInput() {
		return getMinimumQuantity().getInput();
	}

	/**
	 * The input is set on the existing child before the change event is raised, so listeners
	 * already read the new minimum; nothing checks it against the maximum.
	 */
	public void setMinimumQuantityInput(ScalarPhysicalQuantityInput v) {
			getMinimumQuantity().setInput(v);
			firePropertyChange(MINIMUM_QUANTITY);
	}

	public ScalarPhysicalQuantity getMaximumQuantity() {
		return (ScalarPhysicalQuantity) getClientServerObject(MAXIMUM_QUANTITY);
	}

	@StarBeanProperty(display = "Maximum", hint = "Set constraint maximum value")
	public ScalarPhysicalQuantityInput getMaximumQuantityInput() {
		return getMaximumQuantity().getInput();
	}

	/**
	 * Same order as the minimum setter, but the event carries the maximum key.
	 */
	public void setMaximumQuantityInput(ScalarPhysicalQuantityInput v) {
			getMaximumQuantity().setInput(v);
			firePropertyChange(MAXIMUM_QUANTITY);
	}

	/**
	 * @see star.base.neo.ClientServerObject#journalChild(ClientServerObject)
	 */
	@Override
	public String journalChild(ClientServerObject child) {
		String j = asJournalSymbol() + ".";
		if (child == getMinimumQuantity())
			j += "getMinimumQuantity()";
		else if (child == getMaximumQuantity())
			j += "getMaximumQuantity()";
		else
			j = super.journalChild(child);
		return j;
	}
}
