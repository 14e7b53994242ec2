// Stand-in for STAR-CCM+'s CreatorManager: a manager that creates objects of subclasses of one type.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;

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

  /** Journals the creation of o; subclasses say how. */
  protected void journalObjectCreation(Object o)
  {
  }
}
