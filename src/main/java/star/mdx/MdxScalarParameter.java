/*
 * Exposes a parameter whose value lives in a child quantity object fetched by the Quantity tag.
 * The value getter and the protected setter both go through that child, and the setter also fires
 * a change notice. The type property is a fixed localized label. Journal paths for the quantity
 * child are this object's journal symbol followed by a getQuantity() call.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

@StarBean(display = "Parameter", hint = "Scalar Parameter")
public class MdxScalarParameter extends MdxParameter {

  @StarField("Scalar")
  private static final java.lang.String SCALAR_TYPE_LABEL = Localizer.getField("SCALAR_TYPE_LABEL");

  private static final java.lang.String QUANTITY_TAG = "Quantity";

  private static final java.lang.String QUANTITY_INPUT_TAG = "QuantityInput";

  public MdxScalarParameter(ClientServerObjectKey key) {
    super(key);
  }

  public ScalarPhysicalQuantity getQuantity() {
    // The cast through Object lets the child be read as a scalar quantity; a child of any other
    // type fails here with a ClassCastException.
    return (ScalarPhysicalQuantity) (Object) getClientServerObject(QUANTITY_TAG);
  }

  @StarBeanProperty(display = "Type", hint = "Parameter Type")
  public java.lang.String getType() {
    return SCALAR_TYPE_LABEL;
  }

  @StarBeanProperty(display = "Value", hint = "Parameter Value")
  public ScalarPhysicalQuantityInput getQuantityInput() {
    return getQuantity().getInput();
  }

  protected void setQuantityInput(ScalarPhysicalQuantityInput v) {
    getQuantity().setInput(v);
    firePropertyChange(QUANTITY_INPUT_TAG);
  }

  @Override
  public java.lang.String journalChild(ClientServerObject child) {
    java.lang.String j = asJournalSymbol() + ".";
    // The comparison is by identity: only the exact quantity child gets the local path, and any
    // other child is handled by the parent class.
    if (child == getQuantity()) {
      j += "getQuantity()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }
}
