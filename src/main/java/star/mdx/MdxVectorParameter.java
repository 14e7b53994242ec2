/*
 * A vector-valued parameter whose value lives in a child VectorPhysicalQuantity stored under a
 * tag, with its components held by a parameter child manager. Reading the value or the input goes
 * through that quantity. Setting the input updates the quantity and then fires a property change.
 * Component names come from a server call, and journaling gives the quantity child its own
 * accessor expression.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.base.neo.NeoProperty;
import star.common.VectorPhysicalQuantity;
import star.common.VectorPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * A parameter object.
 */
@StarBean(display = "Parameter", hint = "Vector Parameter")
public class MdxVectorParameter extends MdxParameter {
  @StarField("Vector")
  private static final java.lang.String VECTOR_TYPE_LABEL = Localizer.getField("VECTOR_TYPE_LABEL");

  private static final java.lang.String CHILD_MANAGER_TAG = "ChildManager";
  private static final java.lang.String QUANTITY_TAG = "Quantity";
  private static final java.lang.String QUANTITY_INPUT_TAG = "QuantityInput";

  public MdxVectorParameter(ClientServerObjectKey key) {
    super(key);
  }

  public DoubleVector getVectorValue() {
    return getQuantity().getVector();
  }

  public VectorPhysicalQuantity getQuantity() {
    return (VectorPhysicalQuantity) (Object) getClientServerObject(QUANTITY_TAG);
  }

  @StarBeanProperty(display = "Type", hint = "Parameter Type")
  public java.lang.String getType() {
    return VECTOR_TYPE_LABEL;
  }

  @StarBeanProperty(display = "Value", hint = "Parameter Value")
  public VectorPhysicalQuantityInput getQuantityInput() {
    return getQuantity().getInput();
  }

  protected void setQuantityInput(VectorPhysicalQuantityInput v) {
    getQuantity().setInput(v);
    // Fires only after the quantity holds the new input, so listeners read the updated value.
    firePropertyChange(QUANTITY_INPUT_TAG);
  }

  public MdxParameterChildManager getChildManager() {
    return (MdxParameterChildManager) getClientServerObject(CHILD_MANAGER_TAG);
  }

  public MdxVectorComponentParameter getComponent(int index) {
    // Copies the child collection to an array on every call and indexes it in iteration order; an
    // index outside 0..size-1 throws ArrayIndexOutOfBoundsException.
    return (MdxVectorComponentParameter) getChildManager().getObjects().toArray()[index];
  }

  @Internal
  java.lang.String getComponentFullName(int componentIndex) {
    NeoProperty args = new NeoProperty();

    args.put("MdxVectorParameter", this);
    args.put("ComponentIndex", componentIndex);

    // The server resolves the full name of the component at componentIndex, and only the Name
    // entry of its reply is returned.
    NeoProperty response = execute("MdxVectorComponentGetFullName", args);

    return response.getString("Name");
  }

  @Override
  public java.lang.String journalChild(ClientServerObject child) {
    java.lang.String j = asJournalSymbol() + ".";

    // This is an identity check: only the exact quantity object gets symbol.getQuantity(), and
    // every other child is journaled by the parent class, which discards the prefix built above.
    if (child == getQuantity()) {
      j += "getQuantity()";
    } else {
      j = super.journalChild(child);
    }

    return j;
  }
}
