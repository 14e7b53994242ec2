// In-process server: the generic commands of named objects and managers (Rename, Create, Remove).
package star.server;

import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;

public final class BaseCommands
{
  private BaseCommands()
  {
  }

  public static void install()
  {
    CommandTable.register("Rename", BaseCommands::rename);
    CommandTable.register("Create", BaseCommands::create);
    CommandTable.register("Remove", BaseCommands::remove);
  }

  static NeoProperty rename(ClientServerObject target, NeoProperty args)
  {
    String name = args.getString("Name");
    if (name == null || name.trim().isEmpty())
    {
      throw new NeoException("Empty name for " + target);
    }
    ((NamedObject) target).set(NamedObject.NAME_TAG, name);
    return new NeoProperty();
  }

  static NeoProperty create(ClientServerObject target, NeoProperty args)
  {
    Class<? extends ClientServerObject> type;
    try
    {
      type = Class.forName(args.getString("Class")).asSubclass(ClientServerObject.class);
    }
    catch (ClassNotFoundException e)
    {
      throw new NeoException("Unknown class " + args.getString("Class"));
    }
    String name = args.containsKey("Name") ? args.getString("Name")
        : Server.uniqueName(target, defaultName(type));
    ClientServerObject created = target.getInProcessServer().create(type, target, name);
    NeoProperty answer = new NeoProperty();
    answer.put("Created", created);
    return answer;
  }

  static NeoProperty remove(ClientServerObject target, NeoProperty args)
  {
    List<ClientServerObject> objects = args.getObjectVector("Objects", target.getObjectRegistry());
    for (ClientServerObject o : objects)
    {
      if (o.getParent() == target)
      {
        target.getInProcessServer().delete(o);
      }
    }
    return new NeoProperty();
  }

  /** "MdxResponseCriterion" -> "Response Criterion", "MdxWindowsHPCClusterResource" -> "Windows HPC Cluster Resource". */
  static String defaultName(Class<?> type)
  {
    String n = type.getSimpleName().replaceFirst("^Mdx", "");
    return n.replaceAll("([a-z0-9])([A-Z])", "$1 $2").replaceAll("([A-Z])([A-Z][a-z])", "$1 $2");
  }
}
