/*
 * Holds an absolute uniform distribution as a single child quantity, the maximum variation around
 * the baseline. The getter wraps it with a shared range in a bounded input for the editor, the
 * setter applies the input and then fires a property change named after the child, and
 * journalChild maps that child back to its getter.
 */
package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.common.BoundedScalarInput;
import star.common.BoundedScalarInputEditor;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Absolute Uniform Distribution", hint = "Absolute Uniform distribution values for this parameter")
public class MdxStochasticUniformAbsoluteValue extends ClientServerObject
{
	private static final String MAX_VARIATION = "MaxVariation";
	
	/**
	 * Shared by all instances; the annotation on getMaxVariationInput excludes zero, so the
	 * declared bound requires a variation greater than 0.
	 */
	private static final ScalarRange VARIATION_RANGE = new ScalarRange(0.0, Double.POSITIVE_INFINITY, false, true);
	
	public MdxStochasticUniformAbsoluteValue(ClientServerObjectKey key)
	{
		super(key);
	}
	
	/**
	 * The MdxStochasticValue that is the parent of this object.
	 */
	public MdxStochasticValue getStochasticValue()
	{
		return (MdxStochasticValue) getParent();
	}
	
	/**
	 * The max variation (in physical dimensions) for a uniform distribution around the Baseline
	 * value.
	 */
	public ScalarPhysicalQuantity getMaxVariation()
	{
		return (ScalarPhysicalQuantity) getClientServerObject(MAX_VARIATION);
	}

	@StarBeanProperty(display="Max Variation", hint="Maximum Variation value for this parameter", editor=BoundedScalarInputEditor.class, 
			booleanValues=@StarBeanProperty.BooleanValue(key="Use_Slider", value=false) )
	@StarBeanBounded(min=0.0, includeMin=false)
	public ScalarPhysicalQuantityInput getMaxVariationInput()
	{
		return new BoundedScalarInput(VARIATION_RANGE, getMaxVariation());
	}

	public void setMaxVariationInput(ScalarPhysicalQuantityInput v)
	{
		getMaxVariation().setInput(v);
		firePropertyChange( MAX_VARIATION );
	}
	
	@Override
	public String journalChild(ClientServerObject child)
	{
		// For the max variation child the result is this object's journal symbol followed by
		// ".getMaxVariation()"; other children get the inherited text, and the prefix built here
		// is discarded.
		String j = this.asJournalSymbol() + ".";
	    
	    if (child == getMaxVariation())
	    {
	      j = j + "getMaxVariation()";
	    }
	    else
	    {
	      j = super.journalChild(child);
	    }
	    
	    return j;
	}
}
