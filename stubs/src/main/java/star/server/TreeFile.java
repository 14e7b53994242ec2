// In-process server: plain-text save/load of an object tree (class, properties, children) for .dmprj files.
package star.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoException;
import star.base.neo.NeoProperty;

final class TreeFile
{
  private static final String HEADER = "# star.server tree 1";

  private TreeFile()
  {
  }

  // ---- save

  static void save(ClientServerObject root, File file) throws IOException
  {
    File tmp = new File(file.getPath() + ".tmp");
    try (PrintWriter w = new PrintWriter(Files.newBufferedWriter(tmp.toPath(), StandardCharsets.UTF_8)))
    {
      w.println(HEADER);
      writeObject(w, root, "");
    }
    Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
  }

  private static void writeObject(PrintWriter w, ClientServerObject o, String indent)
  {
    w.println(indent + "BEGIN " + o.getKey().getId() + " " + o.getClass().getName());
    for (Map.Entry<String, Object> e : o.getProperties().entrySet())
    {
      w.println(indent + "  P " + escape(e.getKey()));
      writeValue(w, e.getValue(), indent + "    ");
    }
    for (ClientServerObject c : o.getOwnedObjects())
    {
      writeObject(w, c, indent + "  ");
    }
    w.println(indent + "END");
  }

  private static void writeValue(PrintWriter w, Object v, String indent)
  {
    if (v == null)
    {
      w.println(indent + "N");
    }
    else if (v instanceof String)
    {
      w.println(indent + "S " + escape((String) v));
    }
    else if (v instanceof Integer || v instanceof Short || v instanceof Byte)
    {
      w.println(indent + "I " + v);
    }
    else if (v instanceof Long)
    {
      w.println(indent + "L " + v);
    }
    else if (v instanceof Double || v instanceof Float)
    {
      w.println(indent + "D " + Double.toString(((Number) v).doubleValue()));
    }
    else if (v instanceof Boolean)
    {
      w.println(indent + "B " + v);
    }
    else if (v instanceof Enum)
    {
      w.println(indent + "E " + ((Enum<?>) v).getDeclaringClass().getName() + " " + ((Enum<?>) v).name());
    }
    else if (v instanceof ClientServerObject)
    {
      w.println(indent + "R " + ((ClientServerObject) v).getKey().getId());
    }
    else if (v instanceof ClientServerObjectKey)
    {
      w.println(indent + "R " + ((ClientServerObjectKey) v).getId());
    }
    else if (v instanceof NeoProperty)
    {
      NeoProperty p = (NeoProperty) v;
      w.println(indent + "M " + p.keySet().size());
      for (String tag : p.keySet())
      {
        w.println(indent + "  K " + escape(tag));
        writeValue(w, p.get(tag), indent + "  ");
      }
    }
    else if (v instanceof Collection)
    {
      Collection<?> c = (Collection<?>) v;
      w.println(indent + "C " + v.getClass().getName() + " " + c.size());
      for (Object e : c)
      {
        writeValue(w, e, indent + "  ");
      }
    }
    else if (v instanceof double[])
    {
      double[] a = (double[]) v;
      w.println(indent + "DA " + a.length);
      for (double d : a)
      {
        writeValue(w, d, indent + "  ");
      }
    }
    else if (v instanceof int[])
    {
      int[] a = (int[]) v;
      w.println(indent + "IA " + a.length);
      for (int i : a)
      {
        writeValue(w, i, indent + "  ");
      }
    }
    else if (v instanceof Object[])
    {
      Object[] a = (Object[]) v;
      w.println(indent + "OA " + a.getClass().getComponentType().getName() + " " + a.length);
      for (Object e : a)
      {
        writeValue(w, e, indent + "  ");
      }
    }
    else
    {
      w.println(indent + "X " + v.getClass().getName() + " " + escape(v.toString()));
    }
  }

  static String escape(String s)
  {
    return s.replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r");
  }

  static String unescape(String s)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      if (c == '\\' && i + 1 < s.length())
      {
        char n = s.charAt(++i);
        sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n);
      }
      else
      {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  // ---- load

  private static final class Ref
  {
    final int id;

    Ref(int id)
    {
      this.id = id;
    }
  }

  private static final class Reader
  {
    final List<String> lines;
    int at;

    Reader(List<String> lines)
    {
      this.lines = lines;
    }

    String next()
    {
      if (at >= lines.size())
      {
        throw new NeoException("Unexpected end of project file");
      }
      return lines.get(at++).trim();
    }

    String peek()
    {
      return lines.get(at).trim();
    }
  }

  static void load(Server server, ClientServerObject root, File file) throws IOException
  {
    List<String> lines = new ArrayList<>();
    try (BufferedReader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8))
    {
      for (String l = r.readLine(); l != null; l = r.readLine())
      {
        if (!l.trim().isEmpty() && !l.startsWith("#"))
        {
          lines.add(l);
        }
      }
    }
    Reader in = new Reader(lines);
    Map<Integer, ClientServerObject> byOldId = new HashMap<>();
    Map<ClientServerObject, Map<String, Object>> props = new LinkedHashMap<>();
    readObject(server, in, root, byOldId, props);
    for (Map.Entry<ClientServerObject, Map<String, Object>> e : props.entrySet())
    {
      for (Map.Entry<String, Object> p : e.getValue().entrySet())
      {
        e.getKey().setProperty(p.getKey(), resolve(p.getValue(), byOldId));
      }
    }
  }

  /** Reads one object: its children first, so that a constructor that reads its sub-objects (presets) finds them. */
  private static ClientServerObject readObject(Server server, Reader in, ClientServerObject existing,
      Map<Integer, ClientServerObject> byOldId, Map<ClientServerObject, Map<String, Object>> props)
  {
    String[] head = in.next().split(" ", 3);
    if (!head[0].equals("BEGIN"))
    {
      throw new NeoException("Bad project file line: " + String.join(" ", head));
    }
    Map<String, Object> mine = new LinkedHashMap<>();
    List<ClientServerObject> children = new ArrayList<>();
    while (true)
    {
      String l = in.peek();
      if (l.equals("END"))
      {
        in.next();
        break;
      }
      if (l.startsWith("BEGIN "))
      {
        children.add(readObject(server, in, null, byOldId, props));
      }
      else if (l.startsWith("P "))
      {
        in.next();
        mine.put(unescape(l.substring(2)), readValue(in));
      }
      else
      {
        throw new NeoException("Bad project file line: " + l);
      }
    }
    ClientServerObject o = existing;
    if (o == null)
    {
      Map<String, Object> presets = new LinkedHashMap<>();
      mine.forEach((k, v) ->
      {
        if (resolvable(v, byOldId))
        {
          presets.put(k, resolve(v, byOldId));
        }
      });
      try
      {
        o = server.construct(Class.forName(head[2]).asSubclass(ClientServerObject.class), null, null, presets);
      }
      catch (ClassNotFoundException e)
      {
        throw new NeoException("Unknown class in project file: " + head[2]);
      }
    }
    for (ClientServerObject c : children)
    {
      o.addOwnedObject(c);
    }
    byOldId.put(Integer.parseInt(head[1]), o);
    props.put(o, mine);
    return o;
  }

  /** Whether every object reference in a read value is to an object already made. */
  private static boolean resolvable(Object v, Map<Integer, ClientServerObject> byOldId)
  {
    if (v instanceof Ref)
    {
      return byOldId.containsKey(((Ref) v).id);
    }
    if (v instanceof Object[])
    {
      return resolvable(Arrays.asList((Object[]) v), byOldId);
    }
    if (v instanceof Map)
    {
      return resolvable(((Map<?, ?>) v).values(), byOldId);
    }
    if (v instanceof Collection)
    {
      for (Object o : (Collection<?>) v)
      {
        if (o != null && !resolvable(o, byOldId))
        {
          return false;
        }
      }
    }
    return true;
  }

  private static Object readValue(Reader in)
  {
    String l = in.next();
    int sp = l.indexOf(' ');
    String kind = sp < 0 ? l : l.substring(0, sp);
    String rest = sp < 0 ? "" : l.substring(sp + 1);
    switch (kind)
    {
      case "N":
        return null;
      case "S":
        return unescape(rest);
      case "I":
        return Integer.valueOf(rest);
      case "L":
        return Long.valueOf(rest);
      case "D":
        return Double.valueOf(rest);
      case "B":
        return Boolean.valueOf(rest);
      case "E":
        return readEnum(rest);
      case "R":
        return new Ref(Integer.parseInt(rest));
      case "M":
      {
        int n = Integer.parseInt(rest);
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < n; i++)
        {
          String k = in.next();
          m.put(unescape(k.substring(2)), readValue(in));
        }
        return new Object[] { "M", m };
      }
      case "C":
      case "OA":
      {
        String[] parts = rest.split(" ");
        int n = Integer.parseInt(parts[1]);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < n; i++)
        {
          items.add(readValue(in));
        }
        return new Object[] { kind, parts[0], items };
      }
      case "DA":
      case "IA":
      {
        int n = Integer.parseInt(rest);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < n; i++)
        {
          items.add(readValue(in));
        }
        return new Object[] { kind, items };
      }
      case "X":
        return readOther(rest);
      default:
        throw new NeoException("Bad project file value: " + l);
    }
  }

  @SuppressWarnings({ "unchecked", "rawtypes" })
  private static Object readEnum(String rest)
  {
    String[] parts = rest.split(" ", 2);
    try
    {
      return Enum.valueOf((Class<? extends Enum>) Class.forName(parts[0]), parts[1]);
    }
    catch (ReflectiveOperationException | IllegalArgumentException e)
    {
      throw new NeoException("Bad enum in project file: " + rest);
    }
  }

  private static Object readOther(String rest)
  {
    String[] parts = rest.split(" ", 2);
    String text = parts.length > 1 ? unescape(parts[1]) : "";
    try
    {
      return Class.forName(parts[0]).getConstructor(String.class).newInstance(text);
    }
    catch (ReflectiveOperationException e)
    {
      return text;
    }
  }

  @SuppressWarnings("unchecked")
  private static Object resolve(Object v, Map<Integer, ClientServerObject> byOldId)
  {
    if (v instanceof Ref)
    {
      return byOldId.get(((Ref) v).id);
    }
    if (!(v instanceof Object[]) || ((Object[]) v).length == 0 || !(((Object[]) v)[0] instanceof String))
    {
      return v;
    }
    Object[] t = (Object[]) v;
    switch ((String) t[0])
    {
      case "M":
      {
        NeoProperty p = new NeoProperty();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) t[1]).entrySet())
        {
          p.put(e.getKey(), resolve(e.getValue(), byOldId));
        }
        return p;
      }
      case "C":
      {
        Collection<Object> c;
        try
        {
          c = (Collection<Object>) Class.forName((String) t[1]).getDeclaredConstructor().newInstance();
        }
        catch (ReflectiveOperationException | ClassCastException e)
        {
          c = new ArrayList<>();
        }
        for (Object o : (List<Object>) t[2])
        {
          c.add(resolve(o, byOldId));
        }
        return c;
      }
      case "OA":
      {
        List<Object> items = (List<Object>) t[2];
        Object[] a;
        try
        {
          a = (Object[]) java.lang.reflect.Array.newInstance(Class.forName((String) t[1]), items.size());
        }
        catch (ClassNotFoundException e)
        {
          a = new Object[items.size()];
        }
        for (int i = 0; i < a.length; i++)
        {
          a[i] = resolve(items.get(i), byOldId);
        }
        return a;
      }
      case "DA":
      {
        List<Object> items = (List<Object>) t[1];
        double[] a = new double[items.size()];
        for (int i = 0; i < a.length; i++)
        {
          a[i] = (Double) items.get(i);
        }
        return a;
      }
      case "IA":
      {
        List<Object> items = (List<Object>) t[1];
        int[] a = new int[items.size()];
        for (int i = 0; i < a.length; i++)
        {
          a[i] = (Integer) items.get(i);
        }
        return a;
      }
      default:
        return v;
    }
  }
}
