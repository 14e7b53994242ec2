// Stand-in for STAR-CCM+'s CreatorManager: a manager that creates objects of subclasses of one type.
package star.common;

import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.server.Server;

public class CreatorManager<T extends ClientServerObject> extends ToolsManager<T>
{
  public CreatorManager(ClientServerObjectKey key, Class<T> baseType)
  {
    super(key);
  }

  @Override
  public ClientServerObject create(String className)
  {
    ClientServerObject o = super.create(className);
    journalObjectCreation(o);
    return o;
  }

  /** Creates an object of className without waiting for it. */
  public void createNoResult(String className)
  {
    NeoProperty args = new NeoProperty();
    args.put("Class", className);
    journalObjectCreation(execute("Create", args).getObject("Created", getObjectRegistry()));
  }

  /** The classes this manager creates (its server's creators for it). */
  public List<Class<? extends ClientServerObject>> getCreatableTypes()
  {
    return Server.getCreatable(getClass());
  }

  /** Journals the creation of o; subclasses say how. */
  protected void journalObjectCreation(Object o)
  {
  }
}
