/*
 * Holds the settings of one optimization objective: a minimum or maximum goal, a normalization
 * type, a weight bounded below at zero and a linked normalization value object. Both enums pair a
 * fixed integer, used as their serialized value, with a localized display name looked up when the
 * enum class is initialized. The normalization value child appears in the children list only when
 * the type is NORMALIZATION_VAVUE, and isEmpty reports the opposite case.
 */
package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * Class defines an objective of an optimization model.
 */

@StarBean(display = "Objective Properties", hint = "Properties for this objective")
public class MdxStudyObjective extends ClientServerObject
{
  /**
   * Goal for this objective
   */
  public enum GoalType implements Localizable, SerializableEnum
  {
    @StarField("Minimum")
    MINIMUM(0),
    @StarField("Maximum")
    MAXIMUM(1);

    private final int value;

    private final String presentationName;

    GoalType(int value)
    {
      this.value = value;
      // The display name is resolved once from the constant's name, so the localizer must be
      // usable when the enum class initializes.
      presentationName = Localizer.getField(name());
    }

    @Override
    public int getValue()
    {
      // SerializableEnum exposes the integer passed to the constructor, not the ordinal; for these
      // constants the two happen to match.
      return value;
    }

    @Override
    public String getPresentationName()
    {
      return presentationName;
    }
  }

  /**
   * Normalization Type for this objective
   */
  public enum NormalizationType implements Localizable, SerializableEnum
  {
    @StarField("Baseline Normalization")
    BASELINE_NORMALIZATION(0),
    @StarField("Normalization Value")
    NORMALIZATION_VAVUE(1);

    private final int value;

    private final String presentationName;

    NormalizationType(int value)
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

  /**
   * Unique key for initialization.
   *
   * @param key
   */
  public MdxStudyObjective(ClientServerObjectKey key)
  {
    super(key);
  }

  /*-------------
   - Properties -
   --------------*/

  public MdxNormalizationValue getNormalizationValue()
  {
    return (MdxNormalizationValue) getClientServerObject(NORMALIZATION_VALUE);
  }

  @StarBeanProperty(display = "Goal", hint = "Goal for this objective")
  public GoalType getGoalType()
  {
    return (GoalType) getEnum(GOAL_TYPE, GoalType.class);
  }

  public void setGoalType(GoalType type)
  {
    set(GOAL_TYPE, type);
  }

  @StarBeanProperty(display = "Normalization Type", hint = "Normalization method for this objective")
  public NormalizationType getNormalizationType()
  {
    return (NormalizationType) getEnum(NORMALIZATION_TYPE, NormalizationType.class);
  }

  public void setNormalizationType(NormalizationType type)
  {
    set(NORMALIZATION_TYPE, type);
  }

  @StarBeanProperty(display = "Weight", hint = "Weight factor for this objective.")
  @StarBeanBounded(min = 0.0)
  public double getWeight()
  {
    return getDouble(WEIGHT);
  }

  public void setWeight(double newWeight)
  {
    set(WEIGHT, newWeight);
  }

  /*-------
   - Methods
   ----------*/

  public boolean isEmpty()
  {
    // True for baseline normalization, the case with no normalization value; only
    // NORMALIZATION_VAVUE makes the objective non-empty.
    return getNormalizationType() != NormalizationType.NORMALIZATION_VAVUE;
  }

  @Override
  public Collection<Object> getChildren()
  {
    Vector<Object> keys = new Vector<>(super.getChildren());

    // Index 0 puts the normalization value ahead of the inherited children; for example, inherited
    // [A, B] becomes [value, A, B].
    int index = 0;
    if (getNormalizationType() == NormalizationType.NORMALIZATION_VAVUE)
    {
      keys.add(index, getNormalizationValue());
    }

    return keys;
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".";
    // Reference comparison against the linked value; any other child falls back to the superclass,
    // whose result replaces the prefix.
    if (child == getNormalizationValue())
    {
      j += "getNormalizationValue()";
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
  public static final String NORMALIZATION_TYPE = "NormalizationType";
  private static final String GOAL_TYPE = "GoalType";
  private static final String NORMALIZATION_VALUE = "NormalizationValue";
  private static final String WEIGHT = "Weight";
}
