// Stand-in for STAR-CCM+'s ApplicationManager: registry of application types and of their open projects.
package star.coremodule;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.RootObject;

public final class ApplicationManager
{
  private static final ApplicationManager SINGLETON = new ApplicationManager();

  private final Map<String, ApplicationConfig> configs = new LinkedHashMap<>();
  private final Map<String, ApplicationImpl<?, ?>> applications = new LinkedHashMap<>();
  private final List<RootObject> standaloneRoots = new CopyOnWriteArrayList<>();
  private final RootObjectsChangedNotifier rootObjectsChanged = new RootObjectsChangedNotifier();
  private final NeoSubject activeRootProcessObjectsChanged = new NeoSubject();

  private ApplicationManager()
  {
    registerApplication(SimulationApplication.config());
  }

  public static ApplicationManager getSingleton()
  {
    return SINGLETON;
  }

  public synchronized void registerApplication(ApplicationConfig config)
  {
    configs.put(config.getApplicationType(), config);
  }

  public synchronized ApplicationConfig getRegisteredApplication(String applicationType)
  {
    return configs.get(applicationType);
  }

  public synchronized Collection<ApplicationConfig> getRegisteredApplications()
  {
    return new ArrayList<>(configs.values());
  }

  public synchronized ApplicationImpl<?, ?> getApplication(String applicationType)
  {
    ApplicationImpl<?, ?> app = applications.get(applicationType);
    if (app == null)
    {
      ApplicationConfig config = configs.get(applicationType);
      if (config == null)
      {
        throw new IllegalArgumentException("No application registered of type " + applicationType);
      }
      app = config.getCreator().create(config);
      applications.put(applicationType, app);
    }
    return app;
  }

  public <T extends ApplicationImpl<?, ?>> T getApplicationAs(Class<T> type, String applicationType)
  {
    return type.cast(getApplication(applicationType));
  }

  public static RootProcessObject connect(String applicationType, String host, int port)
  {
    RootProcessObject rpo = getSingleton().getApplication(applicationType).connect(host, port);
    rpo.open();
    if (!RootObject.isHeadless())
    {
      Desktop.showSession(rpo);
    }
    return rpo;
  }

  public synchronized Collection<RootProcessObject> getAllRootProcessObjects()
  {
    List<RootProcessObject> all = new ArrayList<>();
    for (ApplicationImpl<?, ?> app : applications.values())
    {
      all.addAll(app.getRootProcessObjects());
    }
    return all;
  }

  public Collection<RootProcessObject> getActiveRootProcessObjects()
  {
    List<RootProcessObject> active = new ArrayList<>();
    for (RootProcessObject rpo : getAllRootProcessObjects())
    {
      if (rpo.getRootObject() != null && !rpo.isClosed())
      {
        active.add(rpo);
      }
    }
    return active;
  }

  public Collection<RootObject> getAllRootObjects()
  {
    List<RootObject> roots = new ArrayList<>(standaloneRoots);
    for (RootProcessObject rpo : getAllRootProcessObjects())
    {
      if (rpo.getRootObject() != null && !roots.contains(rpo.getRootObject()))
      {
        roots.add(rpo.getRootObject());
      }
    }
    return roots;
  }

  public boolean hasRootObject(RootObject root)
  {
    return root != null && getAllRootObjects().contains(root);
  }

  /** A root that no root process object holds (a batch run): known until removed. */
  public void addRootObject(RootObject root)
  {
    if (root != null && !standaloneRoots.contains(root))
    {
      standaloneRoots.add(root);
      rootObjectsChanged.fireRootObjectAdded(root);
    }
  }

  public void removeRootObject(RootObject root)
  {
    if (standaloneRoots.remove(root))
    {
      rootObjectsChanged.fireRootObjectRemoved(root);
    }
  }

  public RootObject getRootObject(ClientServerObject object)
  {
    ClientServerObject o = object;
    while (o != null && !(o instanceof RootObject))
    {
      o = o.getParent();
    }
    return (RootObject) o;
  }

  public RootProcessObject getRootProcessObject(RootObject root)
  {
    for (RootProcessObject rpo : getAllRootProcessObjects())
    {
      if (rpo.getRootObject() == root)
      {
        return rpo;
      }
    }
    return null;
  }

  public void addRootObjectsChangedObserver(RootObjectsChangedNotifier.NotifierReceiver receiver)
  {
    rootObjectsChanged.addReceiver(receiver);
  }

  public void removeRootObjectsChangedObserver(RootObjectsChangedNotifier.NotifierReceiver receiver)
  {
    rootObjectsChanged.removeReceiver(receiver);
  }

  public void addActiveRootProcessObjectsChangedObservable(NeoObserver observer)
  {
    activeRootProcessObjectsChanged.addObserver(observer);
  }

  public void removeActiveRootProcessObjectsChangedObservable(NeoObserver observer)
  {
    activeRootProcessObjectsChanged.deleteObserver(observer);
  }

  void rootAttached(RootProcessObject rpo, RootObject root)
  {
    rootObjectsChanged.fireRootObjectAdded(root);
    activeRootProcessObjectsChanged.notifyObservers(rpo);
  }

  void rootDetached(RootProcessObject rpo, RootObject root)
  {
    for (ApplicationImpl<?, ?> app : applications.values())
    {
      app.forget(rpo);
    }
    if (root != null)
    {
      rootObjectsChanged.fireRootObjectRemoved(root);
    }
    activeRootProcessObjectsChanged.notifyObservers(rpo);
  }
}
