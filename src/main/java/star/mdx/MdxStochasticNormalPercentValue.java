package star.mdx;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.coremodule.ApplicationManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Relative Normal Distribution", hint = "Relative Normal distribution values for this parameter")
public class MdxStochasticNormalPercentValue extends ClientServerObject
{
  private final static String STD_DEVIATION = "StdDeviation";
  private final static String LOWER_TRUNC_TOLERANCE = "LowerTruncationTolerance"; 
  private final static String UPPER_TRUNC_TOLERANCE = "UpperTruncationTolerance"; 
  
  public MdxStochasticNormalPercentValue(ClientServerObjectKey key)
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
   * Relative value of Standard Deviation of normal distribution
   * (magnitude as percentage of Baseline value)
   */
  @StarBeanProperty(display="Standard Deviation (%)", hint="Standard Deviation value relative to Baseline")
  @StarBeanBounded(min=0.0, includeMin=false)
  public double getStdDeviation()
  {
    return getDouble(STD_DEVIATION);
  }
  public void setStdDeviation(double newValue)
  {
    set(STD_DEVIATION, Math.abs(newValue));
  }
  
  /**
   * The truncation tolerance for the lower range, relative to the baseline value.
   * A value of 0 means no truncation.
   */
  @StarBeanProperty(display = "Lower Truncation Tolerance (%)", hint = "Lower Truncation Tolerance relative to Baseline. The tolerance value of 0.0 indicates no truncation.")
  @StarBeanBounded(dynamic = true)
  public double getLowerTruncationTolerance()
  {
    return getDouble(LOWER_TRUNC_TOLERANCE);
  }
  public void setLowerTruncationTolerance(double newValue)
  {
    set(LOWER_TRUNC_TOLERANCE, Math.abs(newValue));
  }
  @Internal
  public ScalarRange getLowerTruncationToleranceRange()
  {
    return getToleranceRange();
  }
  
  /**
   * The truncation tolerance for the upper range, relative to the baseline value.
   * A value of 0 means no truncation.
   */
  @StarBeanProperty(display = "Upper Truncation Tolerance (%)", hint = "Upper Truncation Tolerance relative to Baseline. The tolerance value of 0.0 indicates no truncation.")
  @StarBeanBounded(dynamic = true)
  public double getUpperTruncationTolerance()
  {
    return getDouble(UPPER_TRUNC_TOLERANCE);
  }
  public void setUpperTruncationTolerance(double newValue)
  {
    set(UPPER_TRUNC_TOLERANCE, Math.abs(newValue));
  }
  @Internal
  public ScalarRange getUpperTruncationToleranceRange()
  {
    return getToleranceRange();
  }

  private ScalarRange getToleranceRange() 
  {
    return new ScalarRange(0.0, MdxStudySettings.getDefaultValidMax((MdxProject) ApplicationManager.getSingleton().getRootObject(this)));
  }
  
}
