/*
 * Project-level vector parameter that adds physical dimensions to MdxVectorParameter and reaches
 * its parent as the project parameter manager. Dimensions are stored as an integer vector under
 * one key and wrapped in a new Dimensions object on each read.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.IntVector;
import star.common.Dimensions;
import star.common.VectorPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Vector Parameter", hint = "Project Scalar Parameter")
public class MdxProjectVectorParameter extends MdxVectorParameter {
  private static final String DIMENSIONS_TAG        = "Dimensions";
  private static final String DIMENSIONS_VECTOR_TAG = "DimensionsVector";

  public MdxProjectVectorParameter(ClientServerObjectKey key) {
    super(key);
  }

  public MdxProjectParameterManager getProjectParameterManager() {
    // The cast assumes the parameter sits directly under an MdxProjectParameterManager; any other
    // parent throws ClassCastException.
    return (MdxProjectParameterManager) this.getParent();
  }

  @StarBeanProperty(hint = "Physical dimensions", display = "Dimensions", index = 30)
  public Dimensions getDimensions() {
    return new Dimensions(this.getDimensionsVector());
  }

  public void setDimensions(Dimensions v) {
    // The vector is written through setSilently, then a single change is fired under the
    // Dimensions name rather than the stored key, so listeners bound to the displayed property
    // hear it.
    this.setSilently(DIMENSIONS_VECTOR_TAG, v.getDimensions());
    this.firePropertyChange(DIMENSIONS_TAG, v);
  }

  public IntVector getDimensionsVector() {
    return this.getIntVector(DIMENSIONS_VECTOR_TAG);
  }

  public void setDimensionsVector(IntVector v) {
    this.set(DIMENSIONS_VECTOR_TAG, v);
  }

  @Override
  public void setQuantityInput(VectorPhysicalQuantityInput v) {
    super.setQuantityInput(v);
  }
}
