// Stand-in for STAR-CCM+'s NeoCommandHelper: puts objects into command arguments as their keys.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public final class NeoCommandHelper
{
  private NeoCommandHelper()
  {
  }

  /** The keys of the objects, in order (null stays null). */
  public static Vector<ClientServerObjectKey> getObjectsAsKeys(Collection<? extends ClientServerObject> objects)
  {
    Vector<ClientServerObjectKey> keys = new Vector<>();
    for (ClientServerObject o : objects)
    {
      keys.add(o == null ? null : o.getKey());
    }
    return keys;
  }

  /** Puts the keys of the objects into args under tag. */
  public static void addClientServerObjectsTo(NeoProperty args, String tag,
      Collection<? extends ClientServerObject> objects)
  {
    args.put(tag, getObjectsAsKeys(objects));
  }
}
