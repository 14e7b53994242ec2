// Stand-in for STAR-CCM+'s ManagerManager: the root's holder of its tool managers (units, coordinate systems ...).
package star.common;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class ManagerManager extends ClientServerObjectManager<ClientServerObject>
{
  public ManagerManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /**
   * The manager of type, created by the server if there is none yet: a tools manager held here (the project's Tools
   * list them), another one owned by the root object, whose get(type) it is (MdxObjectErrorManager's project is its
   * parent).
   */
  public <T extends ClientServerObject> T get(Class<T> type)
  {
    List<ClientServerObject> managers = new ArrayList<>(getObjects());
    managers.addAll(getRootObject().getOwnedObjects());
    for (ClientServerObject o : managers)
    {
      if (type.isInstance(o))
      {
        return type.cast(o);
      }
    }
    return Modifier.isAbstract(type.getModifiers()) ? null
        : getInProcessServer().create(type, ToolsManager.class.isAssignableFrom(type) ? this : getRootObject(), null);
  }
}
