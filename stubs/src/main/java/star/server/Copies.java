// Stand-in server: copies an object's setup (properties, sub-objects, children) into another, e.g. a pasted study.
package star.server;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;
import star.base.neo.NeoProperty;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxLogMessages;
import star.mdx.MdxSurrogate;

/*
 * copy(source, target) makes target's tree like source's: each sub-object (by tag) and child (by class and name) of
 * source is copied into target's counterpart, or built like a loaded one if target has none; target's other children
 * go. A reference to an object of source's tree becomes one to its copy (or null if it is not copied); others stay.
 * Objects of the classes left out (a study's designs, its surrogates fitted to them, logs) are not copied: target
 * keeps its own, and a built object gets new ones. Tags left out keep target's value.
 */
public final class Copies
{
  private static final Set<Class<?>> LEFT_OUT = ConcurrentHashMap.newKeySet();
  private static final Map<Class<?>, Set<String>> LEFT_OUT_TAGS = new ConcurrentHashMap<>();
  private static final Map<Class<?>, List<ObjectInitializer>> AFTER = new ConcurrentHashMap<>();

  private final ClientServerObject source;
  private final Server server;
  private final Map<ClientServerObject, ClientServerObject> copies = new LinkedHashMap<>();
  private final Set<ClientServerObject> built = new HashSet<>();
  private final List<ClientServerObject> dropped = new ArrayList<>();

  private Copies(ClientServerObject source, ClientServerObject target)
  {
    this.source = source;
    this.server = target.getInProcessServer();
  }

  public static void install()
  {
    leaveOut(MdxDesign.class);
    leaveOut(MdxSurrogate.class);
    leaveOut(MdxLogMessages.class);
    LEFT_OUT_TAGS.put(MdxDesignStudy.class, Set.of("Index", MdxDesignStudy.STUDY_STATE_KEY));
    AFTER.computeIfAbsent(MdxDesignStudy.class, c -> new CopyOnWriteArrayList<>()).add((s, o) ->
        StudyExecution.updateDesignSets((MdxDesignStudy) o));
  }

  /** Objects of type (or a subclass) are results, not setup: a copy does not take them. */
  public static void leaveOut(Class<?> type)
  {
    LEFT_OUT.add(type);
  }

  /** Makes target (of source's class, its name kept) a copy of source's setup. */
  public static void copy(ClientServerObject source, ClientServerObject target)
  {
    Server.asServer(() -> new Copies(source, target).run(target));
  }

  private void run(ClientServerObject target)
  {
    pair(source, target);
    for (Map.Entry<ClientServerObject, ClientServerObject> e : new ArrayList<>(copies.entrySet()))
    {
      copyProperties(e.getKey(), e.getValue());
    }
    dropped.forEach(server::delete);
    server.attachTree(target);
    for (ClientServerObject copy : copies.values())
    {
      for (Class<?> c = copy.getClass(); c != null; c = c.getSuperclass())
      {
        for (ObjectInitializer after : AFTER.getOrDefault(c, List.of()))
        {
          after.init(server, copy);
        }
      }
      if (!built.contains(copy))
      {
        copy.fireChildrenChanged();
      }
    }
    server.changed();
  }

  private static boolean leftOut(ClientServerObject o)
  {
    for (Class<?> c : LEFT_OUT)
    {
      if (c.isInstance(o))
      {
        return true;
      }
    }
    return false;
  }

  /** The sub-objects of o: the objects it owns that one of its tags holds. */
  private static Map<String, ClientServerObject> subObjects(ClientServerObject o)
  {
    Map<String, ClientServerObject> subs = new LinkedHashMap<>();
    o.getProperties().forEach((tag, v) ->
    {
      if (v instanceof ClientServerObject && ((ClientServerObject) v).getParent() == o)
      {
        subs.put(tag, (ClientServerObject) v);
      }
    });
    return subs;
  }

  /** Copies the tree of s into the existing t: counterparts are paired, the others built. */
  private void pair(ClientServerObject s, ClientServerObject t)
  {
    copies.put(s, t);
    Map<String, ClientServerObject> mine = subObjects(t);
    Map<String, ClientServerObject> subs = subObjects(s);
    for (Map.Entry<String, ClientServerObject> e : subs.entrySet())
    {
      ClientServerObject v = e.getValue();
      ClientServerObject tv = mine.get(e.getKey());
      if (leftOut(v))
      {
        continue;
      }
      if (tv != null && tv.getClass() == v.getClass())
      {
        pair(v, tv);
      }
      else
      {
        t.addOwnedObject(build(v));
        if (tv != null)
        {
          dropped.add(tv);
        }
      }
    }
    List<ClientServerObject> others = new ArrayList<>(t.getOwnedObjects());
    others.removeAll(mine.values());
    for (ClientServerObject c : s.getOwnedObjects())
    {
      if (subs.containsValue(c) || leftOut(c))
      {
        continue;
      }
      ClientServerObject tc = counterpart(c, others);
      if (tc != null)
      {
        others.remove(tc);
        pair(c, tc);
      }
      else
      {
        t.addOwnedObject(build(c));
      }
    }
    for (ClientServerObject extra : others)
    {
      if (!leftOut(extra))
      {
        dropped.add(extra);
      }
    }
  }

  private static ClientServerObject counterpart(ClientServerObject c, List<ClientServerObject> candidates)
  {
    for (ClientServerObject o : candidates)
    {
      if (o.getClass() == c.getClass() && (!(c instanceof NamedObject)
          || ((NamedObject) c).getPresentationName().equals(((NamedObject) o).getPresentationName())))
      {
        return o;
      }
    }
    return null;
  }

  /** A new copy of s and its tree, made as a loaded object is: children first, then s with what it reads. */
  private ClientServerObject build(ClientServerObject s)
  {
    List<ClientServerObject> children = new ArrayList<>();
    for (ClientServerObject c : s.getOwnedObjects())
    {
      if (!leftOut(c))
      {
        children.add(build(c));
      }
    }
    Map<String, Object> presets = new LinkedHashMap<>();
    s.getProperties().forEach((tag, v) ->
    {
      if (!(v instanceof ClientServerObject) || copies.containsKey(v) || !inSource((ClientServerObject) v))
      {
        presets.put(tag, map(v));
      }
    });
    ClientServerObject o = server.construct(s.getClass(), null, null, presets);
    children.forEach(o::addOwnedObject);
    copies.put(s, o);
    built.add(o);
    return o;
  }

  private void copyProperties(ClientServerObject s, ClientServerObject t)
  {
    Set<String> keep = new HashSet<>();
    for (Class<?> c = s.getClass(); c != null; c = c.getSuperclass())
    {
      keep.addAll(LEFT_OUT_TAGS.getOrDefault(c, Set.of()));
    }
    for (Map.Entry<String, Object> e : s.getProperties().entrySet())
    {
      String tag = e.getKey();
      Object v = e.getValue();
      if (keep.contains(tag) || s == source && tag.equals(NamedObject.NAME_TAG))
      {
        continue;
      }
      if (v instanceof ClientServerObject && ((ClientServerObject) v).getParent() == s && leftOut((ClientServerObject) v))
      {
        if (built.contains(t))
        {
          server.createChild(((ClientServerObject) v).getClass(), t, tag); // a new one, as a new object has
        }
        continue;
      }
      if (built.contains(t))
      {
        t.setProperty(tag, map(v));
      }
      else
      {
        t.set(tag, map(v));
      }
    }
  }

  private boolean inSource(ClientServerObject o)
  {
    for (ClientServerObject c = o; c != null; c = c.getParent())
    {
      if (c == source)
      {
        return true;
      }
    }
    return false;
  }

  /** v for the copy: objects of source's tree become their copies (null if not copied); containers are new. */
  @SuppressWarnings("unchecked")
  private Object map(Object v)
  {
    if (v instanceof ClientServerObject)
    {
      ClientServerObject o = (ClientServerObject) v;
      return copies.containsKey(o) ? copies.get(o) : inSource(o) ? null : o;
    }
    if (v instanceof NeoProperty)
    {
      NeoProperty p = new NeoProperty();
      for (String k : ((NeoProperty) v).keySet())
      {
        p.put(k, map(((NeoProperty) v).get(k)));
      }
      return p;
    }
    if (v instanceof Collection)
    {
      Collection<Object> c;
      try
      {
        c = (Collection<Object>) v.getClass().getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException | RuntimeException e)
      {
        c = new ArrayList<>();
      }
      for (Object item : (Collection<Object>) v)
      {
        Object m = map(item);
        if (m != null || item == null)
        {
          c.add(m);
        }
      }
      return c;
    }
    if (v != null && v.getClass().isArray())
    {
      int n = Array.getLength(v);
      Object a = Array.newInstance(v.getClass().getComponentType(), n);
      for (int i = 0; i < n; i++)
      {
        Array.set(a, i, map(Array.get(v, i)));
      }
      return a;
    }
    return v;
  }
}
