package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * Defines the distribution values for a study parameter.
 * The valid input data depends on the distribution type
 * selected for a study parameter.
 */
@StarBean(display = "Distribution Value",
hint = "Distribution value for the study parameter",
visualId = "defaultFolder")
public class MdxStochasticValue extends ClientServerObject {
  /**
   * Holds the mode tag.
   */
  public static final String VALUE_TYPE = "ValueType";

  /**
   * Holds the distribution type tag.
   */
  public static final String DISTRIBUTION_TYPE = "DistributionType";

  private static final String NORMAL_ABSOLUTE_VALUE = "NormalAbsoluteValue";

  private static final String NORMAL_PERCENT_VALUE = "NormalPercentValue";

  private static final String TRIANGULAR_ABSOLUTE_VALUE = "TriangularAbsoluteValue";

  private static final String TRIANGULAR_PERCENT_VALUE = "TriangularPercentValue";

  private static final String UNIFORM_ABSOLUTE_VALUE = "UniformAbsoluteValue";

  private static final String UNIFORM_PERCENT_VALUE = "UniformPercentValue";

  private static final String WEIBULL_VALUE = "WeibullValue";

  private static final String POISSON_VALUE = "PoissonValue";

  /**
   * Enumeration representing the distribution type for a parameter.
   */
  public enum DistributionType implements Localizable, SerializableEnum {
    /**
     * Indicates Normal distribution of a parameter.
     */
    @StarField("Normal")
    NORMAL(0),

    /**
     * Indicates Triangular distribution of a parameter.
     */
    @StarField("Triangular")
    TRIANGULAR(1),

    /**
     * Indicates Uniform distribution of a parameter.
     */
    @StarField("Uniform")
    UNIFORM(2),

    @StarField("Weibull")
    /**
     * Indicates Weibull distribution of a parameter.
     */
    WEIBULL(3),

    @StarField("Poisson")
    /**
     * Indicates Poisson distribution of a parameter.
     */
    POISSON(4);

    private final int value;
    private final String presentationName;

    /**
     * Creates a new instance by using this constructor.
     *
     * @param value Serialized value of the constant.
     */
    DistributionType(int value) {
      this.value = value;
      this.presentationName = Localizer.getField(name());
    }

    /**
     * Returns the serialized value of the constant.
     *@return Serialized value.
     */
    public int getValue() {
      return this.value;
    }

    public String getPresentationName() {
      return this.presentationName;
    }
  }

  /**
   * Creates an instance of MdxStochasticValue from primary key.
   *
   * @param key Primary key.
   */
  public MdxStochasticValue(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Retrieves the associated StudyParameter.
   *
   * @return MdxStudyParameter.
   */
  public MdxStudyParameter getStudyParameter() {
    return (MdxStudyParameter) this.getParent();
  }

  /**
   * Retrieves the baseline value for the distribution.
   *
   * @return ScalarPhysicalQuantity.
   */
  public ScalarPhysicalQuantity getBaselineQuantity() {
    return this.getStudyParameter().getBaselineQuantity();
  }

  /**
   * Retrieves the baseline input value for the distribution.
   *
   * @return ScalarPhysicalQuantityInput.
   */
  @StarBeanProperty(display = "Baseline Value",
      hint = "Baseline value for this parameter")
  public ScalarPhysicalQuantityInput getBaselineQuantityInput() {
    return this.getBaselineQuantity().getInput();
  }

  /**
   * Sets the baseline input value for the distribution.
   *
   * @param v Value to be set for the baseline input.
   */
  public void setBaselineQuantityInput(ScalarPhysicalQuantityInput v) {
    this.getBaselineQuantity().setInput(v);
  }

  /**
   * Retrieves the distribution type for the parameter.
   *
   * @return Distribution type.
   */
  @StarBeanProperty(display = "Distribution Type",
  hint = "Specify distribution type of the parameter")
  public DistributionType getDistributionType() {
    return (DistributionType) this.getEnum(DISTRIBUTION_TYPE, DistributionType.class);
  }

  /**
   * Sets the distribution type.
   *
   * @param type Specifies distribution type.
   */
  public void setDistributionType(DistributionType type) {
    this.set(DISTRIBUTION_TYPE, type);
  }

  /**
   * Retrieves the mode value, either absolute or relative.
   *
   * @return Mode value.
   */
  @StarBeanProperty(display = "Mode",
  hint = "Specify mode of distribution values, either absolute or relative")
  public MdxValueType getValueType() {
    return (MdxValueType) this.getEnum(VALUE_TYPE, MdxValueType.class);
  }

  /**
   * Sets the mode value.
   *
   * @param type Mode value.
   */
  public void setValueType(MdxValueType type) {
    this.set(VALUE_TYPE, type);
  }

  /**
   * Retrieves reference value for the parameter.
   *
   * @return Reference value for the parameter.
   */
  @Deprecated
  public ScalarPhysicalQuantityInput getReferenceValue() {
    return this.getStudyParameter().getReferenceQuantity().getInput();
  }

  /**
   * Determines whether the parameter name is locked.
   *
   * @return True if the parameter name is locked.
   */
  @Deprecated
  public boolean getIsNameLocked() {
    return this.getStudyParameter().getIsNameLocked();
  }

  /**
   * Sets whether the parameter name is locked.
   *
   * @param newValue True to lock the parameter name.
   */
  @Deprecated
  public void setIsNameLocked(boolean newValue) {
    this.getStudyParameter().setIsNameLocked(newValue);
    this.firePropertyChange("IsNameLocked");
  }

  /**
   * Retrieves absolute Normal distribution.
   *
   * @return Absolute Normal distribution.
   */
  public MdxStochasticNormalAbsoluteValue getAbsoluteNormalDistribution() {
    return (MdxStochasticNormalAbsoluteValue) this.getClientServerObject(NORMAL_ABSOLUTE_VALUE);
  }

  /**
   * Retrieves relative Normal distribution.
   *
   * @return Relative Normal distribution.
   */
  public MdxStochasticNormalPercentValue getRelativeNormalDistribution() {
    return (MdxStochasticNormalPercentValue) this.getClientServerObject(NORMAL_PERCENT_VALUE);
  }

  /**
   * Retrieves absolute Triangular distribution.
   *
   * @return Absolute Triangular distribution.
   */
  public MdxStochasticTriangularAbsoluteValue getAbsoluteTriangularDistribution() {
    return (MdxStochasticTriangularAbsoluteValue) this.getClientServerObject(TRIANGULAR_ABSOLUTE_VALUE);
  }

  /**
   * Retrieves relative Triangular distribution.
   *
   * @return Relative Triangular distribution.
   */
  public MdxStochasticTriangularPercentValue getRelativeTriangularDistribution() {
    return (MdxStochasticTriangularPercentValue) this.getClientServerObject(TRIANGULAR_PERCENT_VALUE);
  }

  /**
   * Retrieves absolute Uniform distribution.
   *
   * @return Absolute Uniform distribution.
   */
  public MdxStochasticUniformAbsoluteValue getAbsoluteUniformDistribution() {
    return (MdxStochasticUniformAbsoluteValue) this.getClientServerObject(UNIFORM_ABSOLUTE_VALUE);
  }

  /**
   * Retrieves relative Uniform distribution.
   *
   * @return Relative Uniform distribution.
   */
  public MdxStochasticUniformPercentValue getRelativeUniformDistribution() {
    return (MdxStochasticUniformPercentValue) this.getClientServerObject(UNIFORM_PERCENT_VALUE);
  }

  /**
   * Retrieves the weibull distribution.
   *
   * @return Weibull distribution.
   */
  public MdxStochasticWeibullValue getWeibullDistribution() {
    return (MdxStochasticWeibullValue) this.getClientServerObject(WEIBULL_VALUE);
  }

  /**
   * Retrieves the Poisson distribution.
   *
   * @return Poisson distribution.
   */
  public MdxStochasticPoissonValue getPoissonDistribution() {
    return (MdxStochasticPoissonValue) this.getClientServerObject(POISSON_VALUE);
  }

  /**
   * Retrieves the Standard deviation for the parameter, based on the mode of the
   * distribution type.
   *
   * @return Standard deviation for the parameter.
   */
  public Object getStdDeviation() {
    if (this.getValueType() == MdxValueType.ABSOLUTE) {
      return this.getAbsoluteNormalDistribution().getStdDeviationInput();
    }
    else {
      return this.getRelativeNormalDistribution().getStdDeviation();
    }
  }

  /**
   * Retrieves the Lower tolerance value for the parameter, based on the mode of the
   * distribution type.
   *
   *@return Lower tolerance value for the parameter.
   */
  public Object getLowerTolerance() {
    if (this.getValueType() == MdxValueType.ABSOLUTE) {
      return this.getAbsoluteNormalDistribution().getLowerTruncationToleranceInput();
    }
    else {
      return this.getRelativeNormalDistribution().getLowerTruncationTolerance();
    }
  }

  /**
   * Retrieves the upper tolerance value for the parameter, based on the mode of the
   * distribution type.
   *
   * @return Upper tolerance value for the parameter.
   */
  public Object getUpperTolerance() {
    if (this.getValueType() == MdxValueType.ABSOLUTE) {
      return this.getAbsoluteNormalDistribution().getUpperTruncationToleranceInput();
    }
    else {
      return this.getRelativeNormalDistribution().getUpperTruncationTolerance();
    }
  }

  /**
   * Retrieves the minimun variation for the parameter, based on the mode of the
   * distribution type.
   *
   * @return Minimum variation for the parameter.
   */
  public Object getMinVariation() {
    if (this.getValueType() == MdxValueType.ABSOLUTE) {
      return this.getAbsoluteTriangularDistribution().getMinVariationInput();
    }
    else {
      return this.getRelativeTriangularDistribution().getMinVariation();
    }
  }

  /**
   * Retrieves the maximum variation for the parameter, based on the mode of the
   * distribution type.
   *
   * @return Maximum variation for the parameter.
   */
  public Object getMaxVariation() {
    if (this.getValueType() == MdxValueType.ABSOLUTE) {
      if (this.getDistributionType() == DistributionType.TRIANGULAR) {
        return this.getAbsoluteTriangularDistribution().getMaxVariationInput();
      }
      else {
        return this.getAbsoluteUniformDistribution().getMaxVariationInput();
      }
    }
    else {
      if (this.getDistributionType() == DistributionType.TRIANGULAR) {
        return this.getRelativeTriangularDistribution().getMaxVariation();
      }
      else {
        return this.getRelativeUniformDistribution().getMaxVariation();
      }
    }
  }

  /**
   * Retrieves the absolute value units for the distribution.
   *@return Absolute value units.
   */
  @Internal
  public Units getAbsoluteValueUnits() {
    Units absUnits = null;
    if (this.getValueType() == MdxValueType.ABSOLUTE) {
      switch(this.getDistributionType()) {
        case NORMAL:
          absUnits = this.getAbsoluteNormalDistribution().getStdDeviation().getUnits();
          break;
        case TRIANGULAR:
          absUnits = this.getAbsoluteTriangularDistribution().getMinVariation().getUnits();
          break;
        case UNIFORM:
          absUnits = this.getAbsoluteUniformDistribution().getMaxVariation().getUnits();
          break;
        default:
          break;
        }
      }
    return absUnits;
  }

  /**
   * Provides boolean output value confirming whether MdxStochasticValue is empty
   * subclass.
   *
   * @return False
   */
  public boolean isEmpty() {
    return false;
  }

  /**
   * Returns all of the child objects of this object.
   *
   * @return Collection of children available for this object.
   */
  @Override
  public Collection<Object> getChildren() {
    Vector<Object> objects = new Vector<Object>();

    // add children based on distribution type
    switch (this.getDistributionType()) {
      case NORMAL: {
        if (this.getValueType() == MdxValueType.ABSOLUTE) {
          objects.add(this.getAbsoluteNormalDistribution());
        }
        else {
          objects.add(this.getRelativeNormalDistribution());
        }
        break;
      }
      case TRIANGULAR: {
        if (this.getValueType() == MdxValueType.ABSOLUTE) {
          objects.add(this.getAbsoluteTriangularDistribution());
        }
        else {
          objects.add(this.getRelativeTriangularDistribution());
        }
        break;
      }
      case UNIFORM: {
        if (this.getValueType() == MdxValueType.ABSOLUTE) {
          objects.add(this.getAbsoluteUniformDistribution());
        }
        else {
          objects.add(this.getRelativeUniformDistribution());
        }
        break;
      }
      case WEIBULL: {
        objects.add(this.getWeibullDistribution());
        break;
      }
      case POISSON: {
        objects.add(this.getPoissonDistribution());
        break;
      }
      default:
        break;
    }
    return objects;
  }

  /**
   * Returns the journal name of the object.
   *
   * @param child Child of the MdxStochasticValue object.
   * @return Journal name of the object.
   */
  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    if (child == this.getAbsoluteNormalDistribution()) {
      j += "getAbsoluteNormalDistribution()";
    }
    else if (child == this.getRelativeNormalDistribution()) {
      j += "getRelativeNormalDistribution()";
    }
    else if (child == this.getAbsoluteTriangularDistribution()) {
      j += "getAbsoluteTriangularDistribution()";
    }
    else if (child == this.getRelativeTriangularDistribution()) {
      j += "getRelativeTriangularDistribution()";
    }
    else if (child == this.getAbsoluteUniformDistribution()) {
      j += "getAbsoluteUniformDistribution()";
    }
    else if (child == this.getRelativeUniformDistribution()) {
      j += "getRelativeUniformDistribution()";
    }
    else if (child == this.getWeibullDistribution()) {
      j += "getWeibullDistribution()";
    }
    else if (child == this.getPoissonDistribution()) {
      j += "getPoissonDistribution()";
    }
    else if (child == this.getBaselineQuantity()) {
      j += "getBaselineQuantity()";
    }
    return j;
  }

  @Internal
  public boolean isValueTypeApplicable() {
    return this.getDistributionType() != DistributionType.WEIBULL &&
        this.getDistributionType() != DistributionType.POISSON;
  }
}
