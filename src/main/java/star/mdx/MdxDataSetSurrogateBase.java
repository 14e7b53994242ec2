/*
 * Exposes a data set surrogate's settings as bean properties: a values type kept as an enum under
 * a tag, and a chosen surrogate held through a child reference object. The getter, setter and
 * selector input all go through that reference. Changes made through the selector, or by removal,
 * notify the changed observable. Journaling names the reference child by its getter.
 */
package star.mdx;

import java.util.Collection;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Surrogate", hint = "Data Set Surrogate")
public class MdxDataSetSurrogateBase extends ClientServerObject {
  private final static String SURROGATE_TAG = "Surrogate";
  private final static String DATASET_SURROGATE_TYPE_TAG = "DataSetSurrogateType";


  public MdxDataSetSurrogateBase(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Gets the surrogate data type.
   * @return Surrogate data type.
   */
  @StarBeanProperty(display = "Values Type", hint= "Surrogate values type", index=1)
  public MdxSurrogateDataType getDataSetSurrogateType() {
    // Reads the enum stored under the type tag and casts it to the surrogate data type.
    return (MdxSurrogateDataType) getEnum(DATASET_SURROGATE_TYPE_TAG, MdxSurrogateDataType.class);
  }

  /**
   * Sets the surrogate data type.
   * @param type
   */
  public void setDataSetSurrogateType (MdxSurrogateDataType type) {
    set(DATASET_SURROGATE_TYPE_TAG, type);
  }

  public MdxFilteredSurrogateReference getSurrogateRef() {
    return (MdxFilteredSurrogateReference) getClientServerObject(SURROGATE_TAG);
  }

  public MdxSurrogate getSurrogate() {
    // Goes through the reference child rather than keeping the surrogate in a field of its own.
    return (MdxSurrogate) getSurrogateRef().getReferencedObject();
  }

  public void setSurrogate(MdxSurrogate surrogate) {
    getSurrogateRef().setReferencedObject(surrogate);
  }

  @Internal
  public void removeSurrogateSelection() {
    NeoProperty args = new NeoProperty();
    // The server command gets this object under the class name as its argument key.
    args.put("MdxDataSetSurrogateBase", this);
    execute("RemoveDataSetSurrogate", args);
    getChangedObservable().notifyObservers();
  }


  @StarBeanProperty(display = "Surrogate", hint = "Surrogate to plot", index=0)
  public ObjectSelectorInput getSurrogateInput() {
    return new ObjectSelectorInput(getSurrogateRef());
  }

  public void setSurrogateInput(ObjectSelectorInput input) {
    Collection<MdxSurrogate> objects = input.getSelectedInstances();
    // Keeps only the first selected instance, and an empty selection clears the surrogate.
    if (objects.isEmpty()) {
      setSurrogate(null);
    } else {
      setSurrogate(objects.iterator().next());
    }

    getChangedObservable().notifyObservers();
  }


  @Override
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";

    // Compares by identity. Any other child falls back to the superclass, which replaces the
    // prefix built above.
    if (child == getSurrogateRef())
      j += "getSurrogateRef()";
    else
      j = super.journalChild(child);

    return j;
  }
}
