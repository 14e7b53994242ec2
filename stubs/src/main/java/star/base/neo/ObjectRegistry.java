// Stand-in for STAR-CCM+'s ObjectRegistry: maps the keys of one server's objects to the objects.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ObjectRegistry
{
  private final Map<Integer, ClientServerObject> objects = new LinkedHashMap<>();
  private final NeoSubject removeObservable = new NeoSubject();

  public synchronized void register(ClientServerObject object)
  {
    objects.put(object.getKey().getId(), object);
  }

  public void unregister(ClientServerObject object)
  {
    boolean removed;
    synchronized (this)
    {
      removed = objects.remove(object.getKey().getId(), object);
    }
    if (removed)
    {
      removeObservable.notifyObservers(object);
    }
  }

  public synchronized ClientServerObject getObjectById(long id)
  {
    return objects.get((int) id);
  }

  public ClientServerObject getObject(ClientServerObjectKey key)
  {
    return key == null ? null : getObjectById(key.getId());
  }

  public synchronized Collection<ClientServerObject> getObjects()
  {
    return new ArrayList<>(objects.values());
  }

  public NeoSubject getRemoveCSOObservable()
  {
    return removeObservable;
  }
}
