/*
 * Presents one parameter of a design study, whose value objects (continuous, discrete, constant,
 * factor, stochastic) and baseline and reference quantities are child objects fetched by string
 * key from the client-server object store. Baseline setters write into the stored quantity and
 * then fire a property change under the baseline key. isValidValue sends the value to a server
 * command and turns the returned code into a localized message, filled with range, list or
 * baseline numbers. getChildren asks the study type which value object to expose, and journalChild
 * maps each keyed child back to its getter-call text.
 */
package star.mdx;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.ArrayPhysicalQuantity;
import star.common.DoubleWithUnits;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * Represents object for parameter as part of mdx study.
 *
 */
@StarBean(display = "Study Parameter",
        hint = "Study parameter")
public class MdxStudyParameter extends MdxStudyParameterBase
{

  /**
   * Unique key for initialization
   *
   * @param key
   */
  public MdxStudyParameter(ClientServerObjectKey key)
  {
    // The key is passed straight to the base; every child object is later looked up by name
    // through getClientServerObject.
    super(key);
  }

  /*------------
   - Properties -
   -------------*/
  public MdxContinuousParameterValue getContinuousParameterValue()
  {
    // The cast assumes the child stored under this key has this value type; the value object is
    // returned whatever the current parameter type is.
    return (MdxContinuousParameterValue) getClientServerObject(CONTINUOUS_PARAMETER_VALUE);
  }

  public MdxDiscreteParameterValue getDiscreteParameterValue()
  {
    return (MdxDiscreteParameterValue) getClientServerObject(DISCRETE_PARAMETER_VALUE);
  }

  public MdxConstantParameterValue getConstantParameterValue()
  {
    return (MdxConstantParameterValue) getClientServerObject(CONSTANT_PARAMETER_VALUE);
  }

  public MdxFactorValue getFactorValue()
  {
    return (MdxFactorValue) getClientServerObject(FACTOR_VALUE);
  }

  public MdxStochasticValue getStochasticValue()
  {
    return (MdxStochasticValue) getClientServerObject(STOCHASTIC_VALUE);
  }

  @Deprecated
  public MdxStudyParameter getStudyParameter()
  {
    return this;
  }

  /**
   * Are we allowed to change this value?
   *
   * @return - boolean
   */
  @Deprecated
  public boolean isParameterOptionChangeAllowed()
  {
    // Whether the type may change is decided by the study type of the enclosing design study,
    // given both the study and this parameter.
    final MdxDesignStudy study = getStudyParameterManager().getDesignStudy();
    return study.getStudyType().canEditStudyParameterType(study, this);
  }

  @Deprecated
  public Type getType()
  {
    // Only three ParameterType cases map back to the deprecated Type; any other case yields null,
    // so callers must handle null.
    ParameterType type = super.getParameterType();
    switch (type)
    {
    case CONTINUOUS:
      return Type.CONTINUOUS;
    case DISCRETE:
      return Type.DISCRETE;
    case CONSTANT:
      return Type.CONSTANT;
    default:
      return null;
    }
  }

  @Deprecated
  public void setType(Type type)
  {
    // Switching on a null Type throws NullPointerException; a case outside the three listed leaves
    // the parameter type unchanged.
    switch (type)
    {
    case CONTINUOUS:
      super.setParameterType(ParameterType.CONTINUOUS);
      break;
    case DISCRETE:
      super.setParameterType(ParameterType.DISCRETE);
      break;
    case CONSTANT:
      super.setParameterType(ParameterType.CONSTANT);
      break;
    default:
    }
  }

  /**
   * Returns the baseline quantity of the parameter.
   *
   * @return scalarPhysicalQuantity
   */
  public ScalarPhysicalQuantity getBaselineQuantity()
  {
    return (ScalarPhysicalQuantity) getClientServerObject(BASELINE_VALUE);
  }

  public ScalarPhysicalQuantityInput getBaselineQuantityInput()
  {
    return getBaselineQuantity().getInput();
  }

  public void setBaselineQuantityInput(ScalarPhysicalQuantityInput v)
  {
    // The input is written before the event fires, so listeners on BASELINE_VALUE read the new
    // input.
    getBaselineQuantity().setInput(v);

    firePropertyChange(BASELINE_VALUE);
  }

  public void setBaselineQuantity(DoubleWithUnits doubleWithUnits)
  {
    // The raw value is copied first and the units second; the property change fires only after
    // both are set.
    getBaselineQuantity().setValue(doubleWithUnits.getRawValue());
    getBaselineQuantity().setUnits(doubleWithUnits.getUnits());

    firePropertyChange(BASELINE_VALUE);
  }

  @Deprecated
  public void checkAndResetBaselineQuantity()
  {
    // Only discrete parameters are reset; for every other type this call does nothing.
    if (getParameterType() == ParameterType.DISCRETE)
    {
      getDiscreteParameterValue().checkAndResetBaselineQuantity();
    }
  }

  /**
   * Returns the parameter's reference quantity for study.
   *
   * @return reference value
   */
  public ScalarPhysicalQuantity getReferenceQuantity()
  {
    return (ScalarPhysicalQuantity) getClientServerObject(REFERENCE_VALUE);
  }

  /**
   * Returns reference parameter name for study parameter.
   *
   * @return reference parameter name
   */
  @Override
  @StarBeanProperty(display = "Reference Parameter", hint = "Associated parameter from Reference Simulation", readOnly = true, link = "ReferenceParameter")
  public String getReferenceParameterName()
  {
    // Vector parameters are named by the component chosen through getComponent. With no reference
    // parameter the result is an empty string, which getReferenceName treats as missing.
    MdxParameter refParam = getReferenceParameter();
    if (refParam != null)
    {
      String refParamName = refParam.getPresentationName();
      if (refParam instanceof MdxVectorParameter)
      {
        refParamName = ((MdxVectorParameter) refParam).getComponentFullName(getComponent());
      }
      return refParamName;
    }
    return "";
  }

  /**
   * Returns the input of the reference quantity.
   *
   * @return getReferenceQuantity().getInput()
   */
  @StarBeanProperty(display = "Reference Value", hint = "Parameter value from Reference Simulation")
  public ScalarPhysicalQuantityInput getReferenceQuantityInput()
  {
    return getReferenceQuantity().getInput();
  }

  @Override
  @Internal
  public Object getReferenceValue()
  {
    // The reference value is given as the input object, not as a bare number.
    return getReferenceQuantityInput();
  }

  public ScalarPhysicalQuantity getMinimumQuantity()
  {
    // Minimum, maximum and increment always come from the continuous value object, even when the
    // parameter is discrete or constant.
    return getContinuousParameterValue().getMinimumQuantity();
  }

  public ScalarPhysicalQuantity getMaximumQuantity()
  {
    return getContinuousParameterValue().getMaximumQuantity();
  }

  public ScalarPhysicalQuantity getIncrementQuantity()
  {
    return getContinuousParameterValue().getIncrementQuantity();
  }

  public ArrayPhysicalQuantity getDiscreteQuantity()
  {
    // The discrete list is read from the discrete value object whatever the current type.
    return getDiscreteParameterValue().getQuantity();
  }

  @Override
  public String getReferenceName()
  {
    // Falls back to the parameter's own presentation name when the reference name is null or
    // empty, for example when no reference parameter is set.
    String refName = getReferenceParameterName();
    if ((refName != null) && !refName.isEmpty())
    {
      return refName;
    }
    return getPresentationName();
  }

  /**
   * The integer values tie each code to the value carried in the server response; templates with
   * %f are filled in isValidValue.
   */
  private enum ValidateCode implements Localizable, SerializableEnum
  {
    @StarField("Successful")
    SUCCESS(0),
    @StarField("Parameter value should be between %f and %f.")
    CONTINUE_VALUES_OUT_OF_RANGE(1),
    @StarField("Parameter value should be from discrete list: ")
    DISCRETE_VALUES_NOT_FROM_LIST(2),
    @StarField("Parameter value should be %f")
    CONST_VALUE_NOT_BASELINE_VALUE(3),
    @StarField("Parameter value is not defined.")
    UNDEFINED(4);
    private final int value;
    private final String presentationName;

    ValidateCode(int value)
    {
      this.value = value;
      // The localized text is resolved once, when the enum constant is created.
      presentationName = Localizer.getField(name());
    }

    @Override
    public int getValue()
    {
      return value;
    }

    @Override
    public String getPresentationName()
    {
      return presentationName;
    }
  }

  /**
   * Validate if a value in reference units is valid for this parameter.
   *
   * @param valueInRefUnit: value in reference unit system
   * @param errorMessage:message to tell user the reason for the invalid value
   * @return true if value is valid, otherwise return false.
   */
  @Internal
  public boolean isValidValue(double valueInRefUnit, Vector<String> errorMessage)
  {
    final NeoProperty args = new NeoProperty();
    args.put("Value", valueInRefUnit);
    // The server call happens before the NaN check, so a NaN value is still sent to the server.
    final NeoProperty response = execute("MdxValidateParameterValue", args);
    ValidateCode errCode = (ValidateCode) response.getEnum("ValidateCode", ValidateCode.class);
    String errorMsg = errCode.getPresentationName();
    // NaN always fails with the UNDEFINED message, whatever code the server returned.
    if (Double.isNaN(valueInRefUnit))
    {
      errCode = ValidateCode.UNDEFINED;
      errorMsg = errCode.getPresentationName();
      errorMessage.add(errorMsg);
      return false;
    }
    MdxDesignStudy study = getStudyParameterManager().getDesignStudy();
    // If the study type cannot have design seeds, any value that is not NaN is accepted, whatever
    // the server code, and no message is added.
    if (!study.getStudyType().canHaveDesignSeeds(study))
    {
      return true;
    }
    switch (errCode)
    {
    // With the English template, a minimum of 1.0 and a maximum of 10.0 give "Parameter value
    // should be between 1.000000 and 10.000000.", because %f prints six decimals.
    case CONTINUE_VALUES_OUT_OF_RANGE:
      double validMin = getMinimumQuantity().getRawValue();
      double validMax = getMaximumQuantity().getRawValue();
      errorMsg = String.format(errorMsg, validMin, validMax);
      errorMessage.add(errorMsg);
      return false;
    case DISCRETE_VALUES_NOT_FROM_LIST:
      // Raw values are listed as stored and appended through Vector.toString, so 1.0 and 2.5 give
      // a message ending in "[1.0, 2.5]".
      List<DoubleWithUnits> discreteValues = getDiscreteParameterValue().getQuantities();
      Vector<Double> discreteSiValues = new Vector<>();
      for (DoubleWithUnits discreteValue : discreteValues)
      {
        discreteSiValues.add(discreteValue.getRawValue());
      }
      errorMsg += discreteSiValues.toString();
      errorMessage.add(errorMsg);
      return false;
    case CONST_VALUE_NOT_BASELINE_VALUE:
      // The baseline's raw value fills the single %f in the constant template.
      double constValue = getBaselineQuantity().getRawValue();
      errorMsg = String.format(errorMsg, constValue);
      errorMessage.add(errorMsg);
      return false;
    // SUCCESS, and any code not handled above, passes without adding a message.
    case SUCCESS:
    default:
      return true;
    }
  }

  @Override
  @Internal
  public boolean hasCompatibleUnits()
  {
    // Only unit compatibility is checked; the baseline and reference values themselves are not
    // compared.
    return getBaselineQuantity().getUnits().compatible(getReferenceQuantity().getUnits());
  }

  /*-------
   - Methods
   ----------*/

  @Override
  public Collection<Object> getChildren()
  {
    final Vector<Object> objects = new Vector<>();
    // The study type picks the single value object to expose; a null result leaves the collection
    // empty.
    ClientServerObject value = getStudyParameterManager().getDesignStudy().getStudyType().getParameterValue(this);
    if (value != null)
    {
      objects.add(value);
    }

    return objects;
  }

  @Override
  @Internal
  public Class<? extends ClientServerObject> getDesignParameterClass()
  {
    return MdxDesignParameter.class;
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    // Each stored child is compared by identity, in this order. An unrecognized child is handled
    // by the superclass, whose result replaces this prefix entirely.
    String j = asJournalSymbol() + ".";
    if (child == getContinuousParameterValue())
    {
      j += "getContinuousParameterValue()";
    }
    else if (child == getDiscreteParameterValue())
    {
      j += "getDiscreteParameterValue()";
    }
    else if (child == getConstantParameterValue())
    {
      j += "getConstantParameterValue()";
    }
    else if (child == getFactorValue())
    {
      j += "getFactorValue()";
    }
    else if (child == getStochasticValue())
    {
      j += "getStochasticValue()";
    }
    else if (child == getBaselineQuantity())
    {
      j += "getBaselineQuantity()";
    }
    else if (child == getReferenceQuantity())
    {
      j += "getReferenceQuantity()";
    }
    else
    {
      j = super.journalChild(child);
    }
    return j;
  }

  /*--------
   - Members
   ----------*/

  public static final String BASELINE_VALUE = "BaselineQuantity";
  /**
   * These keys name children in the client-server store; BASELINE_VALUE is public and also serves
   * as the property-change name.
   */
  private static final String REFERENCE_VALUE = "ReferenceQuantity";
  private static final String CONTINUOUS_PARAMETER_VALUE = "ContinuousParameterValue";
  private static final String DISCRETE_PARAMETER_VALUE = "DiscreteParameterValue";
  private static final String CONSTANT_PARAMETER_VALUE = "ConstantParameterValue";
  private static final String FACTOR_VALUE = "FactorValue";
  private static final String STOCHASTIC_VALUE = "StochasticValue";

  /**
   * Deprecated counterpart of MdxStudyParameterBase.ParameterType.
   */
  @Deprecated
  public enum Type implements Localizable, SerializableEnum
  {
    /**
     * The integer values 0, 1 and 2 are what getValue returns for serialization.
     */
    @StarField("Continuous")
    CONTINUOUS(0),
    @StarField("Discrete")
    DISCRETE(1),
    @StarField("Constant")
    CONSTANT(2);

    private final int value;

    private final String presentationName;

    Type(int value)
    {
      this.value = value;
      presentationName = Localizer.getField(name());
    }

    @Override
    public int getValue()
    {
      return value;
    }

    @Override
    public String getPresentationName()
    {
      return presentationName;
    }
  }
}
