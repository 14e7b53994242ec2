/*
 * Holds the average rate of a Poisson distribution as a plain double on this object, forcing it
 * non-negative on write and offering a range whose upper end comes from the owning project's study
 * settings.
 */
package star.mdx;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.coremodule.ApplicationManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Poisson Distribution", hint = "Poisson distribution values for this parameter")
public class MdxStochasticPoissonValue extends ClientServerObject
{
  private final static String AVERAGE_RATE = "AverageRate";
  
  public MdxStochasticPoissonValue(ClientServerObjectKey key)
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
   * Average rate (lambda) of the Poisson distribution
   */
  @StarBeanProperty(display = "Average Rate (\u03BB)", hint = "Average Rate")
  @StarBeanBounded(dynamic = true)
  public double getAverageRate()
  {
    return getDouble(AVERAGE_RATE);
  }
  /**
   * Stores the magnitude, so setting -2.5 keeps 2.5.
   */
  public void setAverageRate(double v)
  {
    set(AVERAGE_RATE, Math.abs(v));
  }
  @Internal
  public ScalarRange getAverageRateRange() 
  {
    // Recomputed on each call from the project at the root of this object; the lower end is 0.0,
    // built with the same flags as the fixed standard-deviation range of the normal distribution.
    return new ScalarRange(0.0, MdxStudySettings.getDefaultValidMax((MdxProject) ApplicationManager.getSingleton().getRootObject(this)), false, true);
  }
  
}
