/*
 * Holds a Weibull distribution's scale and shape as doubles stored under tag keys, with a
 * stochastic value as parent. Setters store only magnitudes, and both ranges come from one helper
 * built from the owning project's study settings.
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

@StarBean(display = "Weibull Distribution",
    hint = "Weibull distribution values for this parameter")
public class MdxStochasticWeibullValue extends ClientServerObject {
  private static final String SCALE_TAG = "Scale";

  private static final String SHAPE_TAG = "Shape";

  public MdxStochasticWeibullValue(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * The cast assumes the parent is an MdxStochasticValue; any other parent type throws
   * ClassCastException.
   */
  public MdxStochasticValue getStochasticValue() {
    return (MdxStochasticValue) this.getParent();
  }

  @StarBeanProperty(display = "Scale",
      hint = "Scale of Weibull Distribution")
  @StarBeanBounded(dynamic = true)
  public double getScale() {
    return this.getDouble(SCALE_TAG);
  }

  public void setScale(double v) {
    // The sign is dropped, so -2.5 is stored and later read back as 2.5.
    this.set(SCALE_TAG, Math.abs(v));
  }

  @StarBeanProperty(display = "Shape",
      hint = "Shape of Weibull Distribution")
  @StarBeanBounded(dynamic = true)
  public double getShape() {
    return this.getDouble(SHAPE_TAG);
  }

  public void setShape(double v) {
    this.set(SHAPE_TAG, Math.abs(v));
  }

  @Internal
  public ScalarRange getScaleRange() {
    return this.getValueRange();
  }

  @Internal
  public ScalarRange getShapeRange() {
    return this.getValueRange();
  }

  private ScalarRange getValueRange() {

    // Runs from zero to the project's default valid maximum; the root object must be an MdxProject
    // or the cast fails.
    return new ScalarRange(0., MdxStudySettings.getDefaultValidMax((MdxProject) ApplicationManager.getSingleton().getRootObject(this)), false, true);
  }
}
