// In-process server: one per project root; creates objects, runs commands, saves and loads the tree.
package star.server;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.base.neo.ObjectRegistry;
import star.base.neo.ServerConnection;

public class Server
{
  private static final Map<Class<?>, List<ObjectInitializer>> INITIALIZERS = new ConcurrentHashMap<>();
  private static final Map<Class<?>, List<Class<? extends ClientServerObject>>> CREATABLE = new ConcurrentHashMap<>();
  private static final Map<Class<?>, List<ObjectInitializer>> ATTACHERS = new ConcurrentHashMap<>();
  private static final Map<Class<?>, Map<String, ObjectInitializer>> UNLINKERS = new ConcurrentHashMap<>();

  static
  {
    CommandTable.has(""); // installs the handler sets, whose initializers must run for the first root
  }

  private final AtomicInteger nextId = new AtomicInteger(1);
  private final ObjectRegistry registry = new ObjectRegistry();
  private final ServerConnection connection = new ServerConnection(this);
  private final List<String> journal = new CopyOnWriteArrayList<>();
  private final List<Runnable> journalObservers = new CopyOnWriteArrayList<>();
  private static final ThreadLocal<int[]> SERVER_SIDE = ThreadLocal.withInitial(() -> new int[1]);
  private final AtomicInteger changes = new AtomicInteger();
  private volatile boolean modified;
  private final Set<ClientServerObject> attached = Collections.synchronizedSet(
      Collections.newSetFromMap(new WeakHashMap<>()));
  private ClientServerObject root;

  /** Tag of the server message sent at the first change after a save or load. */
  public static final String MODIFIED_TAG = "RootObjectModified";

  /** Registers the classes that a creator manager of type (or a subclass) offers to create. */
  @SafeVarargs
  public static void addCreatable(Class<? extends ClientServerObject> type, Class<? extends ClientServerObject>... made)
  {
    CREATABLE.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).addAll(List.of(made));
  }

  /** The classes that a creator manager of type creates (registered for it or a superclass). */
  public static List<Class<? extends ClientServerObject>> getCreatable(Class<?> type)
  {
    List<Class<? extends ClientServerObject>> list = new ArrayList<>();
    for (Class<?> c = type; c != null; c = c.getSuperclass())
    {
      list.addAll(CREATABLE.getOrDefault(c, List.of()));
    }
    return list;
  }

  /** Registers what a new object of type (or a subclass) gets when the server creates it. */
  public static void addInitializer(Class<? extends ClientServerObject> type, ObjectInitializer init)
  {
    INITIALIZERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(init);
  }

  /**
   * Registers the behaviour (listeners) that an object of type (or a subclass) has however it came to be: runs once
   * on each object, after the initializers of a new one and after the whole tree of a loaded file is read.
   */
  public static void addAttacher(Class<? extends ClientServerObject> type, ObjectInitializer attach)
  {
    ATTACHERS.computeIfAbsent(type, t -> new CopyOnWriteArrayList<>()).add(attach);
  }

  /**
   * Registers what an object of type (or a subclass) does when the object that its property tag refers to is deleted,
   * in place of the property becoming null (e.g. a required reference takes a default).
   */
  public static void addUnlinker(Class<? extends ClientServerObject> type, String tag, ObjectInitializer unlink)
  {
    UNLINKERS.computeIfAbsent(type, t -> new ConcurrentHashMap<>()).put(tag, unlink);
  }

  /** Runs work as the server's own (not journaled), e.g. what a listener attached by the server does. */
  public static void asServer(Runnable work)
  {
    SERVER_SIDE.get()[0]++;
    try
    {
      work.run();
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
  }

  public ObjectRegistry getRegistry()
  {
    return registry;
  }

  public ServerConnection getConnection()
  {
    return connection;
  }

  public ClientServerObjectKey newKey()
  {
    return new ClientServerObjectKey(this, nextId.getAndIncrement());
  }

  public ClientServerObject getRoot()
  {
    return root;
  }

  public void setRoot(ClientServerObject root)
  {
    this.root = root;
  }

  /** Creates an object of type, owned by parent, named name (if a NamedObject and name != null), initialized. */
  public <T extends ClientServerObject> T create(Class<T> type, ClientServerObject parent, String name)
  {
    T o;
    SERVER_SIDE.get()[0]++;
    try
    {
      o = construct(type, parent, name);
      initialize(o);
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
    changed();
    if (parent instanceof ClientServerObjectManager)
    {
      ((ClientServerObjectManager<?>) parent).removePending();
    }
    if (parent != null)
    {
      parent.fireChildrenChanged();
    }
    return o;
  }

  private static final ThreadLocal<Map<String, Object>> PRESETS = new ThreadLocal<>();

  /** Like create(), for a class whose constructor already reads properties (sub-objects): presets holds them. */
  public <T extends ClientServerObject> T create(Class<T> type, ClientServerObject parent, String name,
      Map<String, Object> presets)
  {
    PRESETS.set(presets);
    try
    {
      return create(type, parent, name);
    }
    finally
    {
      PRESETS.remove();
    }
  }

  /** Called by the ClientServerObject constructor: gives the object being made its preset properties. */
  public static void applyPresets(ClientServerObject o)
  {
    Map<String, Object> p = PRESETS.get();
    if (p != null)
    {
      PRESETS.remove();
      p.forEach(o::setProperty);
    }
  }

  /** Creates an object of type owned by parent and stored in parent's property tag (a sub-object). */
  public <T extends ClientServerObject> T createChild(Class<T> type, ClientServerObject parent, String tag)
  {
    SERVER_SIDE.get()[0]++;
    try
    {
      T o = construct(type, parent, null);
      parent.setProperty(tag, o);
      initialize(o);
      return o;
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
  }

  /** A name "base", or "base 2", "base 3" ... not used by another NamedObject child of parent. */
  public static String uniqueName(ClientServerObject parent, String base)
  {
    List<String> used = new ArrayList<>();
    for (ClientServerObject c : parent.getOwnedObjects())
    {
      if (c instanceof NamedObject)
      {
        used.add(((NamedObject) c).getPresentationName());
      }
    }
    if (!used.contains(base))
    {
      return base;
    }
    int i = 2;
    while (used.contains(base + " " + i))
    {
      i++;
    }
    return base + " " + i;
  }

  /** Like construct(), giving the object the preset properties that its constructor reads. */
  <T extends ClientServerObject> T construct(Class<T> type, ClientServerObject parent, String name,
      Map<String, Object> presets)
  {
    PRESETS.set(presets);
    try
    {
      return construct(type, parent, name);
    }
    finally
    {
      PRESETS.remove();
    }
  }

  <T extends ClientServerObject> T construct(Class<T> type, ClientServerObject parent, String name)
  {
    T o;
    try
    {
      Constructor<T> c = type.getDeclaredConstructor(ClientServerObjectKey.class);
      c.setAccessible(true);
      o = c.newInstance(newKey());
    }
    catch (ReflectiveOperationException e)
    {
      throw new NeoException("Cannot create " + type.getName() + ": " + e, e);
    }
    if (name != null)
    {
      o.setProperty(NamedObject.NAME_TAG, name);
    }
    if (parent != null)
    {
      parent.addOwnedObject(o);
    }
    return o;
  }

  /** Runs the initializers of a new root (a root is not made by create()). */
  public void initializeRoot()
  {
    SERVER_SIDE.get()[0]++;
    try
    {
      initialize(root);
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
  }

  private void initialize(ClientServerObject o)
  {
    run(INITIALIZERS, o);
    attach(o);
  }

  /** Runs the registered actions of o's class and superclasses on o, superclass first. */
  private void run(Map<Class<?>, List<ObjectInitializer>> registered, ClientServerObject o)
  {
    List<Class<?>> chain = new ArrayList<>();
    for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
    {
      chain.add(0, c);
    }
    for (Class<?> c : chain)
    {
      for (ObjectInitializer init : registered.getOrDefault(c, List.of()))
      {
        init.init(this, o);
      }
    }
  }

  private void attach(ClientServerObject o)
  {
    if (attached.add(o))
    {
      run(ATTACHERS, o);
    }
  }

  /** Attaches the behaviour of o and everything it owns (a tree read from a file), owners first. */
  void attachTree(ClientServerObject o)
  {
    attach(o);
    for (ClientServerObject c : o.getOwnedObjects())
    {
      attachTree(c);
    }
  }

  /**
   * Removes object and everything it owns from the tree and the registry; each reference that the other objects hold
   * to one of them becomes null, or what the unlinker registered for it makes of it, and their clients are told.
   */
  public void delete(ClientServerObject object)
  {
    SERVER_SIDE.get()[0]++;
    try
    {
      Set<ClientServerObject> gone = Collections.newSetFromMap(new IdentityHashMap<>());
      delete(object, true, gone);
      unlink(gone);
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
  }

  /** Only the parent of the top deleted object is told its children changed: the others are going. */
  private void delete(ClientServerObject object, boolean notify, Set<ClientServerObject> gone)
  {
    for (ClientServerObject c : object.getOwnedObjects())
    {
      delete(c, false, gone);
    }
    ClientServerObject parent = object.getParent();
    if (parent != null)
    {
      parent.removeOwnedObject(object);
      for (Map.Entry<String, Object> e : parent.getProperties().entrySet())
      {
        if (e.getValue() == object)
        {
          parent.setProperty(e.getKey(), null);
        }
      }
      if (notify)
      {
        parent.fireChildrenChanged();
      }
    }
    registry.unregister(object);
    object.disconnect();
    gone.add(object);
    changed();
  }

  /** Mends each property of the remaining objects that refers to one of gone (deleted). */
  private void unlink(Set<ClientServerObject> gone)
  {
    for (ClientServerObject o : registry.getObjects())
    {
      for (Map.Entry<String, Object> e : o.getProperties().entrySet())
      {
        if (e.getValue() instanceof ClientServerObject && gone.contains(e.getValue()) && o.isConnected())
        {
          unlinker(o.getClass(), e.getKey()).init(this, o);
        }
      }
    }
  }

  /** The unlinker registered for tag of type or its nearest superclass; by default the property becomes null. */
  private static ObjectInitializer unlinker(Class<?> type, String tag)
  {
    for (Class<?> c = type; c != null; c = c.getSuperclass())
    {
      ObjectInitializer u = UNLINKERS.getOrDefault(c, Map.of()).get(tag);
      if (u != null)
      {
        return u;
      }
    }
    return (s, o) -> o.set(tag, null);
  }

  public NeoProperty execute(ClientServerObject target, String command, NeoProperty args)
  {
    CommandHandler handler = CommandTable.get(command);
    SERVER_SIDE.get()[0]++;
    try
    {
      NeoProperty answer = handler.handle(target, args);
      return answer == null ? new NeoProperty() : answer;
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
  }

  /** True while this thread does the server's work (a command, a creation, a deletion, a load): it is not journaled. */
  public static boolean isServerSide()
  {
    return SERVER_SIDE.get()[0] > 0;
  }

  /** Sends a message to the server observers of tag. */
  public void notify(String tag, NeoProperty message)
  {
    connection.notifyServerObservers(tag, message);
  }

  public void journal(String line)
  {
    journal.add(line);
    changed();
    journalObservers.forEach(Runnable::run);
  }

  /** o runs after each statement journaled (a macro file being recorded). */
  public void addJournalObserver(Runnable o)
  {
    journalObservers.add(o);
  }

  public void removeJournalObserver(Runnable o)
  {
    journalObservers.remove(o);
  }

  /** A change of the tree (a property set, an object made or deleted, an action journaled). */
  public void changed()
  {
    changes.incrementAndGet();
    if (!modified)
    {
      modified = true;
      notify(MODIFIED_TAG, new NeoProperty());
    }
  }

  /** The number of changes made so far: a project is modified if it grew since its file was written or read. */
  public int getChangeCount()
  {
    return changes.get();
  }

  public List<String> getJournal()
  {
    return new ArrayList<>(journal);
  }

  public void save(File file) throws IOException
  {
    TreeFile.save(root, file);
    modified = false;
    connection.setOutputName(baseName(file));
    NeoProperty saved = new NeoProperty();
    saved.put("Saved", true);
    notify(MODIFIED_TAG, saved); // the clients: the project is as its file now (an Auto Save too)
  }

  private static String baseName(File file)
  {
    String n = file.getName();
    int dot = n.lastIndexOf('.');
    return dot > 0 ? n.substring(0, dot) : n;
  }

  /** Replaces everything root owns and its properties by the tree of file. */
  public void load(File file) throws IOException
  {
    SERVER_SIDE.get()[0]++;
    try
    {
      for (ClientServerObject c : root.getOwnedObjects())
      {
        delete(c);
      }
      TreeFile.load(this, root, file);
      attachTree(root);
    }
    finally
    {
      SERVER_SIDE.get()[0]--;
    }
    modified = false;
    connection.setOutputName(baseName(file));
  }
}
