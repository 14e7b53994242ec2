/*
 * Holds the parameters of an absolute normal distribution as three child scalar quantities of this
 * object: a standard deviation and lower and upper truncation tolerances, each fetched by a fixed
 * child name. Each quantity is exposed twice, as the raw quantity and as a bounded input wrapper
 * for the property editor, and each setter writes through that quantity's setInput. The truncation
 * bounds are rebuilt from the owning project's study settings on every call, while the standard
 * deviation uses one shared fixed range. journalChild maps each of the three children back to the
 * getter that reaches it.
 */
package star.mdx;

import star.annotation.Internal;
import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.common.BoundedScalarInput;
import star.common.BoundedScalarInputEditor;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.coremodule.ApplicationManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Absolute Normal Distribution", hint = "Absolute Normal distribution values for this parameter")
public class MdxStochasticNormalAbsoluteValue extends ClientServerObject
{
  /**
   * Names of the child objects fetched by getClientServerObject; the getters below and
   * journalChild all go through these.
   */
  private final static String STD_DEVIATION = "StdDeviation";
  private final static String LOWER_TRUNC_TOLERANCE = "LowerTruncationTolerance"; 
  private final static String UPPER_TRUNC_TOLERANCE = "UpperTruncationTolerance"; 
  
  /**
   * Shared by every instance; the annotation on getStdDeviationInput excludes zero, so the
   * declared bound requires a strictly positive standard deviation.
   */
  private static final ScalarRange STD_DEVIATION_RANGE = new ScalarRange(0.0, Double.POSITIVE_INFINITY, false, true);
  
  public MdxStochasticNormalAbsoluteValue(ClientServerObjectKey key)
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
   * The ScalarPhysicalQuantity for Standard Deviation.
   */
  public ScalarPhysicalQuantity getStdDeviation()
  {
    return (ScalarPhysicalQuantity) getClientServerObject(STD_DEVIATION);
  }

  /**
   * Absolute value (in physical dimensions) of Standard Deviation of normal
   * distribution
   */
  @StarBeanProperty(display="Standard Deviation", hint="Standard Deviation value for this parameter", editor=BoundedScalarInputEditor.class, 
      booleanValues=@StarBeanProperty.BooleanValue(key="Use_Slider", value=false) )
  @StarBeanBounded(min=0.0, includeMin=false)
  public ScalarPhysicalQuantityInput getStdDeviationInput()
  {
    // A new wrapper is built on each call around the current child quantity and the shared range;
    // nothing is cached here.
    return new BoundedScalarInput(STD_DEVIATION_RANGE, getStdDeviation());
  }
  public void setStdDeviationInput(ScalarPhysicalQuantityInput v)
  {
    getStdDeviation().setInput(v);
    // Notifies listeners under the child's name after the quantity has taken the new input.
    firePropertyChange( STD_DEVIATION );
  }
  
  /**
   * The ScalarPhysicalQuantity for Lower Truncation
   */
  public ScalarPhysicalQuantity getLowerTruncationTolerance()
  {
    return (ScalarPhysicalQuantity) getClientServerObject(LOWER_TRUNC_TOLERANCE);
  }

  /**
   * The truncation tolerance for the lower range, relative to the baseline value.
   * A value of 0 means no truncation.
   */
  @StarBeanProperty(display = "Lower Truncation Tolerance", editor = BoundedScalarInputEditor.class, hint = "Lower Truncation Tolerance relative to Baseline. The tolerance value of 0.0 indicates no truncation.")
  @StarBeanBounded(dynamic = true)
  public ScalarPhysicalQuantityInput getLowerTruncationToleranceInput()
  {
    // Uses the same range as getLowerTruncationToleranceInputRange, so the editor bound and the
    // range query agree.
    return new BoundedScalarInput(getToleranceRange(), getLowerTruncationTolerance());
  }
  public void setLowerTruncationToleranceInput(ScalarPhysicalQuantityInput v)
  {
    getLowerTruncationTolerance().setInput(v);
  }
  @Internal
  public ScalarRange getLowerTruncationToleranceInputRange()
  {
    return getToleranceRange();
  }
  private ScalarRange getToleranceRange() 
  {
    // Built fresh on each call because the upper end comes from the project found as the root of
    // this object; with a default valid max of 10, tolerances run from 0 to 10, and 0 means no
    // truncation as the hint states.
    return new ScalarRange(0.0, MdxStudySettings.getDefaultValidMax((MdxProject) ApplicationManager.getSingleton().getRootObject(this)));
  }
  
  /**
   * The ScalarPhysicalQuantity for Upper Truncation
   */
  public ScalarPhysicalQuantity getUpperTruncationTolerance()
  {
    return (ScalarPhysicalQuantity) getClientServerObject(UPPER_TRUNC_TOLERANCE);
  }
  
  /**
   * The truncation tolerance for the upper range, relative to the baseline value.
   * A value of 0 means no truncation.
   */
  @StarBeanProperty(display = "Upper Truncation Tolerance", editor = BoundedScalarInputEditor.class, hint = "Upper Truncation Tolerance relative to Baseline. The tolerance value of 0.0 indicates no truncation.")
  @StarBeanBounded(dynamic = true)
  public ScalarPhysicalQuantityInput getUpperTruncationToleranceInput()
  {
    return new BoundedScalarInput(getToleranceRange(), getUpperTruncationTolerance());
  }
  public void setUpperTruncationToleranceInput(ScalarPhysicalQuantityInput v)
  {
    getUpperTruncationTolerance().setInput(v);
  }
  
  @Internal
  public ScalarRange getUpperTruncationToleranceInputRange()
  {
    return getToleranceRange();
  }
  
  @Override
  public String journalChild(ClientServerObject child)
  {
    // Identity comparison picks the child; for the standard deviation the result is this object's
    // journal symbol followed by ".getStdDeviation()".
    String j = this.asJournalSymbol() + ".";
    
    if (child == getStdDeviation())
    {
      j = j + "getStdDeviation()";
    }
    else if (child == getLowerTruncationTolerance())
    {
      j = j + "getLowerTruncationTolerance()";
    }
    else if (child == getUpperTruncationTolerance())
    {
      j = j + "getUpperTruncationTolerance()";
    }
    else
    {
      // Unknown children drop the prefix built above and take the inherited text unchanged.
      j = super.journalChild(child);
    }
      
    return j;
  }
  
}
