// Stand-in for STAR-CCM+'s ResourceManagerConnectionManager: keeps the job manager connections, all in-process.
package star.resourceclient;

import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import star.common.RootObject;

public final class ResourceManagerConnectionManager
{
  private static final ResourceManagerConnectionManager INSTANCE = new ResourceManagerConnectionManager();

  private final Map<String, ResourceManagerConnection> connections = new ConcurrentHashMap<>();
  private final AtomicInteger next = new AtomicInteger(1);

  private ResourceManagerConnectionManager()
  {
  }

  public static ResourceManagerConnectionManager getInstance()
  {
    return INSTANCE;
  }

  public ResourceManagerConnection getConnection(String key)
  {
    return key == null ? null : connections.get(key);
  }

  // Connects to the job manager of key; a new key when key is null.
  public ResourceManagerConnection connect(String key, RootObject root)
  {
    String k = key == null || key.isEmpty() ? "in-process:" + next.getAndIncrement() : key;
    return authenticate(new ResourceManagerConnection(k), root);
  }

  // Nothing to log in to: keeps conn (or the one already kept under its key) and gives it back.
  public ResourceManagerConnection authenticate(ResourceManagerConnection conn, RootObject root)
  {
    return connections.computeIfAbsent(conn.getKey(), k -> conn);
  }

  public Vector<String> getSubmissionTemplates(ResourceManagerConnection conn, RootObject root)
  {
    return new Vector<>(conn.getSubmissionTemplates());
  }
}
