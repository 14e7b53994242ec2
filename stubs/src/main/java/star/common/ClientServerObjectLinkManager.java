// Stand-in for STAR-CCM+'s ClientServerObjectLinkManager: keeps which views are linked to the main view.
package star.common;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ClientServerObjectLinkManager extends ClientServerObject
{
  /** The views linked to the main view, for every root of this process. */
  public static final class MainCurrentViewLinkManagement
  {
    private static final Set<ClientServerObject> LINKED = Collections.newSetFromMap(new WeakHashMap<>());

    private MainCurrentViewLinkManagement()
    {
    }

    public static synchronized void setMainViewLink(ClientServerObject view, boolean enabled)
    {
      if (enabled)
      {
        LINKED.add(view);
      }
      else
      {
        LINKED.remove(view);
      }
    }

    public static synchronized boolean getMainViewLink(ClientServerObject view)
    {
      return LINKED.contains(view);
    }
  }

  private final Set<ClientServerObject> clientObjects = Collections.newSetFromMap(new WeakHashMap<>());

  public ClientServerObjectLinkManager(ClientServerObjectKey key)
  {
    super(key);
  }

  /** Notes an object the client made, so that links to it can be kept. */
  public synchronized void clientSideObjectCreated(ClientServerObject object)
  {
    if (object != null)
    {
      clientObjects.add(object);
    }
  }
}
