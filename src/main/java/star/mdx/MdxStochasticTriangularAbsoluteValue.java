/*
 * Holds an absolute triangular distribution as two child quantities: a variation below the
 * baseline and one above it. Each is fetched by a fixed child name, wrapped for the editor in a
 * bounded input against one shared range, and written through setInput followed by a
 * property-change event named after the child. journalChild turns each child back into the getter
 * call that reaches it.
 */
package star.mdx;

import star.annotation.StarBeanBounded;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ScalarRange;
import star.common.BoundedScalarInput;
import star.common.BoundedScalarInputEditor;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Absolute Triangular Distribution", hint = "Absolute Triangular distribuiton values for this parameter")
public class MdxStochasticTriangularAbsoluteValue extends ClientServerObject
{
  private static final String MIN_VARIATION = "MinVariation";
  private static final String MAX_VARIATION = "MaxVariation";

  /**
   * Shared by both annotations and by VARIATION_RANGE, so the declared lower bound and the range
   * handed to the editor start at the same value.
   */
  private static final double MIN_VAR = 0.0;

  /**
   * Open-ended above and shared by both variation inputs; it is built with the two-argument
   * constructor, unlike the ranges of the uniform and normal forms.
   */
  private static final ScalarRange VARIATION_RANGE = new ScalarRange(MIN_VAR, Double.POSITIVE_INFINITY);

  public MdxStochasticTriangularAbsoluteValue(ClientServerObjectKey key)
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
   * The min variation (in physical dimensions) below the Baseline value.
   */
  public ScalarPhysicalQuantity getMinVariation()
  {
    // Both variations are stored as non-negative magnitudes; the min is taken below the baseline,
    // so a baseline of 5 with min 1 and max 2 spans 4 to 7.
    return (ScalarPhysicalQuantity) getClientServerObject(MIN_VARIATION);
  }

  @StarBeanProperty(display = "Min Variation", hint = "Mininum Variation value for this parameter", editor = BoundedScalarInputEditor.class, booleanValues = @StarBeanProperty.BooleanValue(key = "Use_Slider", value = false))
  @StarBeanBounded(min=MIN_VAR)
  public ScalarPhysicalQuantityInput getMinVariationInput()
  {
    return new BoundedScalarInput(VARIATION_RANGE, getMinVariation());
  }

  public void setMinVariationInput(ScalarPhysicalQuantityInput v)
  {
    getMinVariation().setInput(v);
    // Fired after the new input is applied, under the same name used to fetch the child.
    firePropertyChange( MIN_VARIATION );
  }

  /**
   * The max variation (in physical dimensions) above the Baseline value.
   */
  public ScalarPhysicalQuantity getMaxVariation()
  {
    return (ScalarPhysicalQuantity) getClientServerObject(MAX_VARIATION);
  }

  @StarBeanProperty(display = "Max Variation", hint = "Maximum Variation value for this parameter", editor = BoundedScalarInputEditor.class, booleanValues = @StarBeanProperty.BooleanValue(key = "Use_Slider", value = false))
  @StarBeanBounded(min=MIN_VAR)
  public ScalarPhysicalQuantityInput getMaxVariationInput()
  {
    return new BoundedScalarInput(VARIATION_RANGE, getMaxVariation());
  }

  public void setMaxVariationInput(ScalarPhysicalQuantityInput v)
  {
    getMaxVariation().setInput(v);
    firePropertyChange(MAX_VARIATION);
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = this.asJournalSymbol() + ".";

    // Children are matched by identity against the objects the getters return; anything else gets
    // the inherited journal text without the prefix.
    if (child == getMinVariation()) {
      j = j + "getMinVariation()";
    } else if (child == getMaxVariation()) {
      j = j + "getMaxVariation()";
    } else {
      j = super.journalChild(child);
    }

    return j;
  }
}
