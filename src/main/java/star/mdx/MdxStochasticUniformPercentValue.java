package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Relative Uniform Distribution", hint = "Relative Uniform distribution values for this parameter")
public class MdxStochasticUniformPercentValue extends ClientServerObject
{
	private static final String MAX_VARIATION = "MaxVariation";
	
	public MdxStochasticUniformPercentValue(ClientServerObjectKey key)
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
	 * The variation above and below the Baseline value
	 * (magnitude as percentage of Baseline value).
	 */
	@StarBeanProperty(display = "Max Variation (+/-%)", hint = "Maximum Variation value relative to Baseline")
	@StarBeanBounded(min=0.0, includeMin=false)
	public double getMaxVariation()
	{
		return getDouble(MAX_VARIATION);
	}
	public void setMaxVariation(double newValue)
	{
		set(MAX_VARIATION, Math.abs(newValue));
	}
	
}
