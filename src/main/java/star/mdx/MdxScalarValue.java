/*
 * Wraps a scalar quantity child looked up by the Quantity tag, and reads and replaces its input
 * through that child.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;

/**
 * A base class for the scalar values (limits, constraints, valid ranges) of study objects.
 */
public class MdxScalarValue extends ClientServerObject {

  private static final String QUANTITY_TAG = "Quantity";

  public MdxScalarValue(ClientServerObjectKey key) {
    super(key);
  }

  public ScalarPhysicalQuantity getQuantity() {
    return (ScalarPhysicalQuantity) getClientServerObject(QUANTITY_TAG);
  }

  public ScalarPhysicalQuantityInput getQuantityInput() {
    return getQuantity().getInput();
  }

  public void setQuantityInput(ScalarPhysicalQuantityInput v) {
    getQuantity().setInput(v);
    // The change notice uses the same tag that locates the child, so listeners on that property
    // see the new input.
    firePropertyChange(QUANTITY_TAG);
  }
}
