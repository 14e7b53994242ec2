package star.mdx;

import java.util.Collection;
import java.util.Vector;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * Provides access to the constraint properties of a study response.
 */
@StarBean(display = "Constraint Properties",
hint = "Properties for this constraint")
public class MdxStudyConstraint extends ClientServerObject {
  /**
   * Holds the constraint type.
   */
  public static final String TYPE = "Type";

  private static final String MINIMUM_CONSTRAINT_VALUE = "MinimumConstraintValue";

  private static final String MAXIMUM_CONSTRAINT_VALUE = "MaximumConstraintValue";

  private static final String MIN_AND_MAX_CONSTRAINT_VALUE = "MinAndMaxConstraintValue";

  @StarField("%1$s (%2$s)")
  private final String TOOLTIP_MESSAGE = Localizer.getField("TOOLTIP_MESSAGE");

  /**
   * Defines the type of constraint.
   *
   */
  public enum Type implements Localizable, SerializableEnum {
    /**
     * Indicates minimum allowed value for the response.
     */
    @StarField("Minimum")
    MINIMUM(0),
    /**
     * Indicates maximum allowed value for the response.
     */
    @StarField("Maximum")
    MAXIMUM(1),
    /**
     * Indicates minimum and maximum values for the response.
     */
    @StarField("Minimum/Maximum")
    MINIMUM_MAXIMUM(2);

    private final int value;
    private final String presentationName;

    /**
     * Creates a new instance by using this constructor.
     *
     * @param value Serialized value of the constant.
     */
    Type(int value) {
      this.value = value;
      this.presentationName = Localizer.getField(this.name());
    }

    /**
     * Returns the serialized value of the constant.
     *@return Serialized value.
     */
    public int getValue() {
      return this.value;
    }

    /**
     * Retrieves the name of enum object
     * @return String
     */
    public String getPresentationName() {
      return this.presentationName;
    }
  }

  /**
   * Creates an instance of MdxStudyConstraint from primary key.
   *
   * @param key Primary key.
   */
  public MdxStudyConstraint(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Retrieves minimum constraint value object for the specified response object.
   *
   * @return Minimum constraint value object for the specified response object.
   */
  public MdxMinimumConstraintValue getMinimumConstraintValue() {
    return (MdxMinimumConstraintValue) this.getClientServerObject(MINIMUM_CONSTRAINT_VALUE);
  }

  /**
   * Retrieves maximum constraint value object for the specified response object.
   *
   * @return Maximum constraint value object for the specified response object.
   */
  public MdxMaximumConstraintValue getMaximumConstraintValue() {
    return (MdxMaximumConstraintValue) this.getClientServerObject(MAXIMUM_CONSTRAINT_VALUE);
  }
  /**
   * Retrieves minimum and maximum constraint values object for the specified response object.
   *
   * @return Minimum and Maximum constraint values object for the specified response object.
   */
  public MdxMinAndMaxConstraintValue getMinAndMaxConstraintValue() {
    return (MdxMinAndMaxConstraintValue) this.getClientServerObject(MIN_AND_MAX_CONSTRAINT_VALUE);
  }

  /**
   * Retrieves the associated response.
   *
   * @return The study response owning this constraint.
   */
  public MdxStudyResponse getStudyResponse() {
    return (MdxStudyResponse) this.getParent();
  }

  /**
   * Retrieves the constraint type.
   *
   * @return The constraint type.
   */
  @StarBeanProperty(display = "Type",
  hint = "Minimum or maximum bounds for this constraint")
  public Type getType() {
    return (Type) this.getEnum(TYPE, Type.class);
  }

  /**
   * Sets the constraint type.
   *
   * @param type The constraint type.
   */
  public void setType(Type type) {
    this.set(TYPE, type);
  }

  /**
   * Provides the boolean output value confirming whether this is empty subclass.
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
    Vector<Object> keys = new Vector<Object>(super.getChildren());

    int index = 0;
    Type constraintType = this.getType();
    if (constraintType == Type.MAXIMUM) {
      keys.add(index, this.getMaximumConstraintValue());
    }
    else if (constraintType == Type.MINIMUM) {
      keys.add(index, this.getMinimumConstraintValue());
    }
    else if (constraintType == Type.MINIMUM_MAXIMUM) {
      keys.add(index, this.getMinAndMaxConstraintValue());
    }
    return keys;
  }

  /**
   * Returns the journal name of the object.
   *
   * @param child Child of the StudyConstraint.
   * @return Journal name of the object.
   */
  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    if (child == this.getMinimumConstraintValue()) {
      j += "getMinimumConstraintValue()";
    }
    else if (child == this.getMaximumConstraintValue()) {
      j += "getMaximumConstraintValue()";
    }
    else if (child == this.getMinAndMaxConstraintValue()) {
      j += "getMinAndMaxConstraintValue()";
    }
    else {
      j = super.journalChild(child);
    }
    return j;
  }

  @Internal
  public String getTooltipText() {
    Type constraintType = this.getType();
    String message = "";
    if (constraintType == Type.MAXIMUM) {
         message =
        String.format(TOOLTIP_MESSAGE, this.getMaximumConstraintValue().getPresentationName(),
                      this.getMaximumConstraintValue().getQuantityInput().toString());
    }
    else if (constraintType == Type.MINIMUM) {
      message =
        String.format(TOOLTIP_MESSAGE, this.getMinimumConstraintValue().getPresentationName(),
                      this.getMinimumConstraintValue().getQuantityInput().toString());
    }
    else if (constraintType == Type.MINIMUM_MAXIMUM) {
      String val = this.getMinAndMaxConstraintValue().getMinimumQuantityInput().toString()
                   + ", "
                   + this.getMinAndMaxConstraintValue().getMaximumQuantityInput().toString();
      message = String.format(TOOLTIP_MESSAGE,
                              this.getMinAndMaxConstraintValue().getPresentationName(), val);
    }
    return message;
  }
}
