// In-process server: the table of command handlers (command string -> handler), shared by all servers.
package star.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import star.base.neo.NeoException;

public final class CommandTable
{
  private static final Map<String, CommandHandler> HANDLERS = new ConcurrentHashMap<>();

  static
  {
    for (String name : HandlerSets.CLASSES)
    {
      try
      {
        Class.forName(name).getMethod("install").invoke(null);
      }
      catch (ReflectiveOperationException e)
      {
        System.err.println("star.server: cannot install the command handlers of " + name + ": " + e);
      }
    }
  }

  private CommandTable()
  {
  }

  public static void register(String command, CommandHandler handler)
  {
    HANDLERS.put(command, handler);
  }

  public static boolean has(String command)
  {
    return HANDLERS.containsKey(command);
  }

  public static CommandHandler get(String command)
  {
    CommandHandler h = HANDLERS.get(command);
    if (h == null)
    {
      throw new NeoException("No handler for command \"" + command + "\"");
    }
    return h;
  }
}
