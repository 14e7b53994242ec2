// Stand-in for STAR-CCM+'s MultiAssociationManagerBase: a manager of associations, each attached to an object.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class MultiAssociationManagerBase<T extends ClientServerObject> extends ClientServerObjectManager<T>
{
  public MultiAssociationManagerBase(ClientServerObjectKey key)
  {
    super(key);
  }
}
