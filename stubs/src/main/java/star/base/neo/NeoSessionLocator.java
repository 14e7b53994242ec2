// Stand-in for STAR-CCM+'s NeoSessionLocator: the sessions known to this client; only this process serves any.
package star.base.neo;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Set;
import java.util.Vector;

public final class NeoSessionLocator extends Observable
{
  private static final NeoSessionLocator SINGLETON = new NeoSessionLocator();

  private final Map<String, NeoSessionDescriptor> sessions = new LinkedHashMap<>();
  private final Set<String> knownHosts = new LinkedHashSet<>();

  private NeoSessionLocator()
  {
  }

  public static NeoSessionLocator getSingleton()
  {
    return SINGLETON;
  }

  /** Called by a server of this process when it starts serving a session. */
  public void addSession(NeoSessionDescriptor session)
  {
    synchronized (sessions)
    {
      sessions.put(session.getKey(), session);
    }
    setChanged();
    notifyObservers(session);
  }

  /** Called by a server of this process when it stops. */
  public void removeSession(NeoSessionDescriptor session)
  {
    synchronized (sessions)
    {
      sessions.remove(session.getKey());
    }
    setChanged();
    notifyObservers(session);
  }

  public List<String> getKeys()
  {
    synchronized (sessions)
    {
      return new ArrayList<>(sessions.keySet());
    }
  }

  public NeoSessionDescriptor getSession(String key)
  {
    synchronized (sessions)
    {
      return sessions.get(key);
    }
  }

  /** The sessions served on host: those of this process (no network scan). */
  public Vector<NeoSessionDescriptor> scanHost(String host, int timeoutMillis) throws UnknownHostException
  {
    if (host == null || host.trim().isEmpty())
    {
      throw new UnknownHostException(String.valueOf(host));
    }
    Vector<NeoSessionDescriptor> found = new Vector<>();
    synchronized (sessions)
    {
      for (NeoSessionDescriptor s : sessions.values())
      {
        if (host.trim().equals(s.getHost()))
        {
          found.add(s);
        }
      }
    }
    return found;
  }

  public void setKnownHosts(Collection<String> hosts)
  {
    synchronized (knownHosts)
    {
      knownHosts.clear();
      for (String h : hosts)
      {
        if (h != null && !h.trim().isEmpty())
        {
          knownHosts.add(h.trim());
        }
      }
    }
  }

  public List<String> getKnownHosts()
  {
    synchronized (knownHosts)
    {
      return new ArrayList<>(knownHosts);
    }
  }
}
