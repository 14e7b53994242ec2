// Stand-in for STAR-CCM+'s ClientServerObjectManager: an object that owns named children of one type.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

import star.server.Server;

public class ClientServerObjectManager<T extends ClientServerObject> extends NamedObject implements NeoObjectManager
{
  private final AtomicInteger pending = new AtomicInteger();

  public ClientServerObjectManager(ClientServerObjectKey key)
  {
    super(key);
  }

  public Class<? extends ClientServerObject> getManagedType()
  {
    return ClientServerObject.class;
  }

  @SuppressWarnings("unchecked")
  public Collection<T> getObjects()
  {
    List<T> list = new ArrayList<>();
    Class<? extends ClientServerObject> type = getManagedType();
    for (ClientServerObject o : getOwnedObjects())
    {
      if (type.isInstance(o))
      {
        list.add((T) o);
      }
    }
    return list;
  }

  public <U extends T> Vector<U> getObjectsOf(Class<U> type)
  {
    Vector<U> list = new Vector<>();
    for (T o : getObjects())
    {
      if (type.isInstance(o))
      {
        list.add(type.cast(o));
      }
    }
    return list;
  }

  public T getObject(String name)
  {
    for (T o : getObjects())
    {
      if (name != null && name.equals(o.getPresentationName())) // scenes, ranks ... name themselves
      {
        return o;
      }
    }
    return null;
  }

  public boolean has(ClientServerObject o)
  {
    return o != null && getOwnedObjects().contains(o);
  }

  public boolean has(String name)
  {
    return getObject(name) != null;
  }

  public int getChildrenCount()
  {
    return getObjects().size();
  }

  /** The first object whose class is named className, or null. */
  public T hasObjectOfClass(String className)
  {
    for (T o : getObjects())
    {
      if (o.getClass().getName().equals(className))
      {
        return o;
      }
    }
    return null;
  }

  /** Counts an object whose creation was asked for and has not come yet. */
  public void addPending()
  {
    pending.incrementAndGet();
  }

  public void removePending()
  {
    pending.updateAndGet(n -> Math.max(0, n - 1));
  }

  /** A name for a copy of object, not used by another child: "Copy of X", "Copy of X 2" ... */
  public String formatDisplayNameForCopy(NamedObject object)
  {
    return Server.uniqueName(this, "Copy of " + object.getPresentationName());
  }

  public int size()
  {
    return getObjects().size();
  }

  @Override
  public boolean isEmpty()
  {
    return getObjects().isEmpty();
  }

  public ClientServerObject create(String className)
  {
    NeoProperty args = new NeoProperty();
    args.put("Class", className);
    NeoProperty answer = execute("Create", args);
    return (ClientServerObject) answer.getObject("Created", getObjectRegistry());
  }

  public void remove(T object)
  {
    removeObjects(List.of(object));
  }

  /** Removes objects from this manager; subclasses remove their own way. */
  public boolean deleteChildren(Collection<? extends T> objects)
  {
    removeObjects(objects);
    return true;
  }

  @Override
  public Comparator<Object> getChildrenComparator()
  {
    return new NumericNameComparator();
  }

  public void removeObjects(Collection<? extends T> objects)
  {
    NeoProperty args = new NeoProperty();
    args.put("Objects", new ArrayList<ClientServerObject>(objects));
    execute("Remove", args);
  }

  @Override
  public Collection<Object> getChildren()
  {
    return new ArrayList<>(getObjects());
  }

  @Override
  public String journalChild(ClientServerObject child)
  {
    String j = asJournalSymbol() + ".getObject(" + child.getAsStringArg() + ")";
    return child.getClass() == getManagedType() ? j : child.getTypeCast(j);
  }
}
