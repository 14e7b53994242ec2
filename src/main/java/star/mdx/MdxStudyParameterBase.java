package star.mdx;

import java.awt.Image;
import java.util.Collection;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.openide.util.ImageUtilities;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.PlotAxisVariable;
import star.common.SimulationEffect;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;
import star.mdx.ui.MdxStudyParameterTypeEditor;

/**
 * Base class for a design study parameter.
 */
@StarBean(display = "Study Parameter", hint="Study parameter")
public class MdxStudyParameterBase extends NamedObject implements PlotAxisVariable
{
  public static final String PARAMETER_TYPE = "ParameterType";
  public static final String REFERENCE_PARAMETER = "ReferenceParameter";
  public static final String IS_NAME_LOCKED = "IsNameLocked";
  private static final String IS_COMPONENT = "IsComponent";
  private static final String COMPONENT = "Component";

  /**
   * Parameter type.
   */
  public enum ParameterType implements Localizable, SerializableEnum
  {
    @StarField("Continuous")
    CONTINUOUS(0),
    @StarField("Discrete")
    DISCRETE(1),
    @StarField("Constant")
    CONSTANT(2);

    private final int value;
    private final String presentationName;

    private ParameterType(int value)
    {
      this.value = value;
      presentationName = Localizer.getField(name());
    }

    public int getValue()
    {
      return value;
    }

    public String getPresentationName()
    {
      return presentationName;
    }

    @Override
    public String toString()
    {
      return getPresentationName();
    }
  }

  public MdxStudyParameterBase(ClientServerObjectKey key)
  {
    super(key);
    MdxProject.checkAndUnHideSQPProperty(this, "HasSensitivity");
  }

  public boolean getIsComponent()
  {
    return getBoolean(IS_COMPONENT);
  }

  public int getComponent()
  {
    return getInt(COMPONENT);
  }

  /**
   * Get value specification type for this design study parameter.
   *
   * @return The parameter specification type.
   */
  @StarBeanProperty(display = "Parameter Type",
                    hint = "Value specification type for this parameter",
                    editor = MdxStudyParameterTypeEditor.class)
  public ParameterType getParameterType()
  {
    return (ParameterType) getEnum(PARAMETER_TYPE, ParameterType.class);
  }

  /**
   * Set value specification type for this design study parameter.
   *
   * @param type Value specification type.
   */
  public void setParameterType(ParameterType type)
  {
    set(PARAMETER_TYPE, type);
  }

  /**
   * Get the name of the reference parameter associated with this design study
   * parameter.
   *
   * @return The reference parameter name.
   */
  @StarBeanProperty(display = "Reference Parameter",
                    hint = "Associated parameter from Reference Simulation",
                    readOnly = true)
  public String getReferenceParameterName()
  {
    MdxParameter refParam = getReferenceParameter();
    if (refParam != null) {
      String refParamName = refParam.getPresentationName();
      if (refParam instanceof MdxVectorParameter) {
        refParamName = ((MdxVectorParameter) refParam).getComponentFullName(getComponent());
      }
      return refParamName;
    }
    return "";
  }

  /**
   * Get the simulation effect of the reference parameter associated with this
   * design study parameter.
   *
   * @return The presentation name of reference parameter SimulationEffect.
   */
  @StarBeanProperty(display = "Simulation Effect",
                    hint = "The Parameter's effect on the Reference Simulation",
                    readOnly = true)
  public String getReferenceParameterSimulationEffect()
  {
    MdxParameter refParam = getReferenceParameter();
    if (refParam != null) {
      return getReferenceParameter().getSimulationEffect().getPresentationName();
    }
    return SimulationEffect.UNKNOWN.getPresentationName();
  }

  /**
   * Check if the reference parameter from Reference Simulation can handle
   * sensitivity-quantity pairs.
   *
   * @return True if the reference parameter can handle SQPs, false otherwise.
   */
  @StarBeanProperty(display = "Sensitivity",
                    hint = "Specifies that the sensitivty value can be calculated for this Parameter in the Reference Simulation",
                    expert = true,
                    link = "HasSensitivity",
                    hidden = true)
  public boolean getReferenceParameterHasSensitivity()
  {
    MdxParameter refParam = getReferenceParameter();
    if (refParam != null) {
      return getReferenceParameter().getHasSensitivity();
    }
    return false;
  }

  /**
   * Check if this design parameter name remains unchanged when the reference
   * parameter name changes.
   *
   * @return True to keep the name unchanged, false otherwise.
   */
  @StarBeanProperty(display = "Lock Name",
                    index = 100,
                    hint = "Preserves user defined name when checked, otherwise Reference Simulation parameter name is used")
  public boolean getIsNameLocked()
  {
    return getBoolean(IS_NAME_LOCKED);
  }

  /**
   * Set this design parameter name to remain unchanged when the reference
   * parameter name changes.
   *
   * @param newValue To keep the name unchanged.
   */
  public void setIsNameLocked(boolean newValue)
  {
    set(IS_NAME_LOCKED, newValue);
  }

  /**
   * Get the reference parameter associated with this design study parameter.
   *
   * @return The reference parameter associated with this design study
   * parameter.
   */
  public MdxParameter getReferenceParameter()
  {
    return (MdxParameter) getClientServerObject(REFERENCE_PARAMETER);
  }

  /**
   * Get the reference value of this design study parameter.
   *
   * @return The reference value of this design study parameter value.
   */
  @Internal
  public Object getReferenceValue()
  {
    return null;
  }

  /**
   * Get the simulation associated with the reference parameter from this
   * design study parameter.
   *
   * @return The simulation associated with the design study reference
   * parameter.
   */
  public MdxReferenceSimulation getReferenceSimulation()
  {
    if (getReferenceParameter() != null) {
      return getReferenceParameter().getReferenceSimulation();
    }
    return null;
  }

  /**
   * Get the parameter folder from Reference Design Study.
   *
   * @return The parameter folder from Reference Design Study.
   */
  public MdxReferenceParameterFolder getReferenceParameterFolder()
  {
    if (getReferenceSimulation() != null) {
      return (MdxReferenceParameterFolder) getReferenceParameter().getParent();
    }
    return null;
  }

  /**
   * Get study parameter manager holding this design study parameter.
   *
   * @return The study parameter manager.
   */
  public MdxStudyParameterManager getStudyParameterManager()
  {
    return (MdxStudyParameterManager) getParent();
  }

  /**
   * Add a warning badge to the icon that has been passed in.
   *
   * @param icon Image on which to place the warning badge.
   * @return Resulting image.
   */
  @Deprecated
  public Image getIconWithWarningBadge(Image icon)
  {
    final Image badge = ImageUtilities.loadImage("star/coremodule/icons/warning12x12.png");
    return ImageUtilities.mergeImages(icon, badge, 8, 8);
  }

  /**
   * Check if design study parameter has no values.
   *
   * @return True if no values are available, false otherwise.
   */
  public boolean isEmpty()
  {
    return getChildren().isEmpty();
  }

  /**
   * Get number of values of design study parameter.
   *
   * @return Number of values of design study parameter.
   */
  public int getNumberOfValues()
  {
    NeoProperty args = new NeoProperty();
    args.put("MdxStudyParameterBase", this);

    NeoProperty response = executeAndWait("MdxStudyParameterBase.GetResolution", args);

    return response.getInt("resolution");
  }

  @Override
  public String getReferenceName()
  {
    String refName = getReferenceParameterName();
    if (refName != null && !refName.isEmpty()) {
      return refName;
    }
    return getPresentationName();
  }

  /** Unlink this study parameter through its study parameter manager. */
  @Internal
  public void unlink()
  {
    getStudyParameterManager().unlinkStudyParameter(this);
  }

  /**
   * Get reference units of design study parameter.
   *
   * @return Reference units of design study parameter.
   */
  public Units getReferenceUnits()
  {
    NeoProperty args = new NeoProperty();
    args.put("MdxStudyParameterBase", this);

    NeoProperty response = execute("MdxStudyParameterBase.GetReferenceUnits", args);

    return (Units) response.getObject("Units", getObjectRegistry());
  }

  @Internal
  public boolean hasCompatibleUnits()
  {
    return true;
  }

  /**
   * Check whether the given parameter type is allowed.
   *
   * @param type Parameter type
   * @return true if it's allowed, false otherwise
   */
  @Internal
  private boolean isParameterTypeAllowed(ParameterType type)
  {
    final MdxDesignStudy study = getStudyParameterManager().getDesignStudy();
    return study.getStudyType().isParameterTypeApplicable(study, type);
  }

  /**
   * Get list of parameter types allowed for the current study type.
   *
   * @return collection of parameter types
   */
  @Internal
  public Collection<ParameterType> getAllowedParameterTypes()
  {
    return Stream.of(ParameterType.values()).filter(t -> isParameterTypeAllowed(t)).collect(Collectors.toList());
  }

  @Internal
  // Coverity[PW.POSSIBLE_USE_INSTEAD_OF_Q]
  public Class<? extends ClientServerObject> getDesignParameterClass()
  {
    return MdxDesignParameterBase.class;
  }
}
