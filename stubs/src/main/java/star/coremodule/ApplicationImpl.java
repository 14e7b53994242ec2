// Stand-in for STAR-CCM+'s ApplicationImpl: one application type and the projects (root process objects) it has open.
package star.coremodule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import star.base.neo.ServerConnection;
import star.common.RootObject;

public abstract class ApplicationImpl<P extends RootProcessObject, R extends RootObject>
{
  private final ApplicationConfig config;
  private final List<P> processObjects = new CopyOnWriteArrayList<>();

  protected ApplicationImpl(ApplicationConfig config)
  {
    this.config = config;
  }

  public ApplicationConfig getConfig()
  {
    return config;
  }

  public abstract String getApplicationType();

  public abstract String getRootObjectDisplayName();

  public abstract RootProcessObject createRoot();

  public abstract RootProcessObject createRoot(String fileName);

  public abstract RootProcessObject connect(String hostName, int port);

  public abstract RootProcessObject connect(String hostName, int port, String sshHost, String sshUserName);

  public abstract RootProcessObject connect(ServerConnection serverConnection);

  protected void addRootProcessObject(P rpo)
  {
    if (!processObjects.contains(rpo))
    {
      processObjects.add(rpo);
    }
  }

  protected void removeRootProcessObject(RootProcessObject rpo)
  {
    processObjects.remove(rpo);
  }

  void forget(RootProcessObject rpo)
  {
    removeRootProcessObject(rpo);
  }

  public Collection<P> getRootProcessObjects()
  {
    return new ArrayList<>(processObjects);
  }

  @SuppressWarnings("unchecked")
  public Collection<R> getRootObjects()
  {
    List<R> roots = new ArrayList<>();
    for (P rpo : processObjects)
    {
      if (rpo.getRootObject() != null)
      {
        roots.add((R) rpo.getRootObject());
      }
    }
    return roots;
  }
}
