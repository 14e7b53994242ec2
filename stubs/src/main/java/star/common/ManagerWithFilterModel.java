// Stand-in for STAR-CCM+'s ManagerWithFilterModel: a group referring to objects of one type, listed or by query.
package star.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.query.Query;

public class ManagerWithFilterModel<T extends ClientServerObject> extends ClientServerObjectManager<T>
{
  public static final String OBJECTS_TAG = "Objects";
  public static final String QUERY_TAG = "Query";

  public ManagerWithFilterModel(ClientServerObjectKey key)
  {
    super(key);
  }

  /** The objects referred to, or with a query, those of the candidates that it selects. */
  @Override
  @SuppressWarnings("unchecked")
  public Collection<T> getObjects()
  {
    Query query = getQuery();
    if (query != null)
    {
      return query.select((Collection<T>) getCandidates());
    }
    List<T> list = new ArrayList<>();
    Object v = getProperty(OBJECTS_TAG);
    if (v instanceof Collection)
    {
      for (Object o : (Collection<?>) v)
      {
        if (getManagedType().isInstance(o) && ((ClientServerObject) o).isConnected())
        {
          list.add((T) o);
        }
      }
    }
    return list;
  }

  /** The objects of the managed type under the nearest ancestor that has any. */
  private List<ClientServerObject> getCandidates()
  {
    for (ClientServerObject a = getParent(); a != null; a = a.getParent())
    {
      List<ClientServerObject> found = new ArrayList<>();
      collect(a, found);
      if (!found.isEmpty())
      {
        return found;
      }
    }
    return new ArrayList<>();
  }

  private void collect(ClientServerObject o, List<ClientServerObject> found)
  {
    for (ClientServerObject c : o.getOwnedObjects())
    {
      if (getManagedType().isInstance(c))
      {
        found.add(c);
      }
      collect(c, found);
    }
  }

  @Override
  public boolean has(ClientServerObject o)
  {
    return o != null && getObjects().contains(o);
  }

  public void setObjects(Collection<?> objects)
  {
    List<ClientServerObject> list = new ArrayList<>();
    for (Object o : objects)
    {
      if (o instanceof ClientServerObject && !list.contains(o))
      {
        list.add((ClientServerObject) o);
      }
    }
    set(OBJECTS_TAG, list);
    getChangedObservable().notifyObservers();
  }

  public void setObjects(ClientServerObject[] objects)
  {
    setObjects(Arrays.asList(objects));
  }

  public void add(T object)
  {
    addObjects(List.of(object));
  }

  public void addObjects(Collection<? extends T> objects)
  {
    List<Object> list = new ArrayList<>(getObjects());
    list.addAll(objects);
    setObjects(list);
  }

  public void eraseObjects(Collection<? extends T> objects)
  {
    List<Object> list = new ArrayList<>(getObjects());
    list.removeAll(objects);
    setObjects(list);
  }

  public Query getQuery()
  {
    Object q = getProperty(QUERY_TAG);
    return q instanceof Query ? (Query) q : null;
  }

  public void setQuery(Query query)
  {
    set(QUERY_TAG, query);
    firePropertyChange(OBJECTS_TAG, null, getObjects()); // the objects it selects changed too
    getChangedObservable().notifyObservers();
  }
}
