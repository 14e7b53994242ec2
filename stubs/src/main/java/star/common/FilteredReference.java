// Stand-in for STAR-CCM+'s FilteredReference: a sub-object that refers to one object of type T.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class FilteredReference<T extends ClientServerObject> extends ClientServerObject
{
  public static final String REFERENCED_OBJECT_TAG = "ReferencedObject";

  public FilteredReference(ClientServerObjectKey key)
  {
    super(key);
  }

  public ClientServerObject getReferencedObject()
  {
    return getClientServerObject(REFERENCED_OBJECT_TAG);
  }

  public void setReferencedObject(T object)
  {
    set(REFERENCED_OBJECT_TAG, object);
  }
}
