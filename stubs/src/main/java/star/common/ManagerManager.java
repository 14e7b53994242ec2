// Stand-in for STAR-CCM+'s ManagerManager: the root's holder of its tool managers (units, coordinate systems ...).
package star.common;

import java.lang.reflect.Modifier;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ManagerManager extends ClientServerObjectManager<ClientServerObject>
{
  public ManagerManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The manager of type, created by the server if there is none yet. */
  public <T extends ClientServerObject> T get(Class<T> type)
  {
    for (ClientServerObject o : getObjects())
    {
      if (type.isInstance(o))
      {
        return type.cast(o);
      }
    }
    return Modifier.isAbstract(type.getModifiers()) ? null : getInProcessServer().create(type, this, null);
  }
}
