package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Relative Triangular Distribution", hint = "Relative Triangular distribuiton values for this parameter")
public class MdxStochasticTriangularPercentValue extends ClientServerObject
{
	private static final String MIN_VARIATION = "MinVariation";
	private static final String MAX_VARIATION = "MaxVariation";
	
	public MdxStochasticTriangularPercentValue(ClientServerObjectKey key)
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
	 * Relative value of min variation below the Baseline value
	 * (magnitude as percentage of Baseline value).
	 */
	@StarBeanProperty(display = "Min Variation (-%)", hint = "Mininum Variation value relative to Baseline")
	@StarBeanBounded(min=0.0)
	public double getMinVariation()
	{
		return getDouble(MIN_VARIATION);
	}
	public void setMinVariation(double newValue)
	{
		set(MIN_VARIATION, Math.abs(newValue));
	}
	
	/**
	 * Relative value of the max variation above the Baseline value
	 * (magnitude as percentage of Baseline value).
	 */
	@StarBeanProperty(display = "Max Variation (+%)", hint = "Maximum Variation value relative to Baseline")
	@StarBeanBounded(min=0.0)
	public double getMaxVariation()
	{
		return getDouble(MAX_VARIATION);
	}

	public void setMaxVariation(double newValue)
	{
		set(MAX_VARIATION, Math.abs(newValue));
	}
	
}
