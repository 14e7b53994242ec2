// Stand-in for STAR-CCM+'s NeoProperty: tagged values of a command's arguments or answer.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class NeoProperty
{
  private final Map<String, Object> values = new LinkedHashMap<>();

  public NeoProperty()
  {
  }

  public NeoProperty(NeoProperty other)
  {
    if (other != null)
    {
      values.putAll(other.values);
    }
  }

  public void put(String tag, Object value)
  {
    values.put(tag, value);
  }

  public Object get(String tag)
  {
    return values.get(tag);
  }

  public Object remove(String tag)
  {
    return values.remove(tag);
  }

  public boolean containsKey(String tag)
  {
    return values.containsKey(tag);
  }

  public Set<String> keySet()
  {
    return values.keySet();
  }

  public boolean isEmpty()
  {
    return values.isEmpty();
  }

  public int size()
  {
    return values.size();
  }

  public String getString(String tag)
  {
    Object v = values.get(tag);
    return v == null ? null : v.toString();
  }

  public boolean getBoolean(String tag)
  {
    Object v = values.get(tag);
    if (v instanceof Boolean)
    {
      return (Boolean) v;
    }
    if (v instanceof Number)
    {
      return ((Number) v).intValue() != 0;
    }
    return v != null && Boolean.parseBoolean(v.toString());
  }

  public int getInt(String tag)
  {
    Object v = values.get(tag);
    if (v instanceof Number)
    {
      return ((Number) v).intValue();
    }
    if (v instanceof Boolean)
    {
      return (Boolean) v ? 1 : 0;
    }
    if (v instanceof SerializableEnum)
    {
      return ((SerializableEnum) v).getValue();
    }
    return v == null ? 0 : Integer.parseInt(v.toString().trim());
  }

  public double getDouble(String tag)
  {
    Object v = values.get(tag);
    if (v instanceof Number)
    {
      return ((Number) v).doubleValue();
    }
    return v == null ? 0.0 : Double.parseDouble(v.toString().trim());
  }

  public <E extends Enum<E>> E getEnum(String tag, Class<E> type)
  {
    return toEnum(values.get(tag), type);
  }

  static <E extends Enum<E>> E toEnum(Object v, Class<E> type)
  {
    if (v == null)
    {
      return null;
    }
    if (type.isInstance(v))
    {
      return type.cast(v);
    }
    for (E e : type.getEnumConstants())
    {
      if (v instanceof Number && e instanceof SerializableEnum
          && ((SerializableEnum) e).getValue() == ((Number) v).intValue())
      {
        return e;
      }
      if (v instanceof Number && !(e instanceof SerializableEnum) && e.ordinal() == ((Number) v).intValue())
      {
        return e;
      }
      if (e.name().equals(v.toString()))
      {
        return e;
      }
    }
    return null;
  }

  public NeoProperty getNeoProperty(String tag)
  {
    return (NeoProperty) values.get(tag);
  }

  @SuppressWarnings("unchecked")
  public <T> T getObject(String tag)
  {
    return (T) values.get(tag);
  }

  @SuppressWarnings("unchecked")
  public <T> T getObject(String tag, ObjectRegistry registry)
  {
    return (T) resolve(values.get(tag), registry);
  }

  public ClientServerObjectKey getObjectKey(String tag, ObjectRegistry registry)
  {
    Object v = resolve(values.get(tag), registry);
    return v instanceof ClientServerObject ? ((ClientServerObject) v).getKey() : null;
  }

  @SuppressWarnings("unchecked")
  public <T> Vector<T> getObjectVector(String tag, ObjectRegistry registry)
  {
    Vector<T> list = new Vector<>();
    Object v = values.get(tag);
    if (v instanceof Collection)
    {
      for (Object o : (Collection<?>) v)
      {
        list.add((T) resolve(o, registry));
      }
    }
    else if (v instanceof Object[])
    {
      for (Object o : (Object[]) v)
      {
        list.add((T) resolve(o, registry));
      }
    }
    else if (v != null)
    {
      list.add((T) resolve(v, registry));
    }
    return list;
  }

  @SuppressWarnings("unchecked")
  public List<NeoProperty> getPropertiesVector(String tag)
  {
    Object v = values.get(tag);
    return v == null ? new ArrayList<>() : new ArrayList<>((Collection<NeoProperty>) v);
  }

  public StringVector getStringVector(String tag)
  {
    return (StringVector) values.get(tag);
  }

  public IntVector getIntVector(String tag)
  {
    return (IntVector) values.get(tag);
  }

  public DoubleVector getDoubleVector(String tag)
  {
    return (DoubleVector) values.get(tag);
  }

  public BooleanVector getBooleanVector(String tag)
  {
    return (BooleanVector) values.get(tag);
  }

  private static Object resolve(Object v, ObjectRegistry registry)
  {
    if (v instanceof ClientServerObjectKey)
    {
      return ((ClientServerObjectKey) v).getObject();
    }
    if ((v instanceof Integer || v instanceof Long) && registry != null)
    {
      return registry.getObjectById(((Number) v).longValue());
    }
    return v;
  }

  @Override
  public String toString()
  {
    return values.toString();
  }
}
