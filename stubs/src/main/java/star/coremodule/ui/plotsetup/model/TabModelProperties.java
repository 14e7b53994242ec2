// Stand-in for STAR-CCM+'s TabModelProperties: the choices made on one plot setup tab, one NeoProperty per element.
package star.coremodule.ui.plotsetup.model;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;
import star.common.RootObject;

public class TabModelProperties
{
  public static final String SELECTED = "Selected";

  private final RootObject root;
  private final Map<PlotElementType, NeoProperty> props = new EnumMap<>(PlotElementType.class);
  private final Map<PlotElementType, Map<Object, NeoProperty>> stored = new EnumMap<>(PlotElementType.class);
  private final List<BiConsumer<PlotElementType, TabModelProperties>> listeners = new CopyOnWriteArrayList<>();

  public TabModelProperties(RootObject root)
  {
    this.root = root;
  }

  public RootObject getRootObject()
  {
    return root;
  }

  private NeoProperty propsFor(PlotElementType type)
  {
    return props.computeIfAbsent(type, t -> new NeoProperty());
  }

  public Optional<NeoProperty> get(PlotElementType type)
  {
    return Optional.ofNullable(props.get(type));
  }

  public boolean hasPropsFor(PlotElementType type)
  {
    return props.containsKey(type);
  }

  public void setProperty(PlotElementType type, String tag, Object value)
  {
    propsFor(type).put(tag, value instanceof List ? new ArrayList<>((List<?>) value) : value);
  }

  public void setSelected(PlotElementType type, ClientServerObject object)
  {
    List<ClientServerObject> list = new ArrayList<>();
    if (object != null)
    {
      list.add(object);
    }
    propsFor(type).put(SELECTED, list);
  }

  public void setSelected(PlotElementType type, List<? extends ClientServerObject> objects)
  {
    propsFor(type).put(SELECTED, new ArrayList<ClientServerObject>(objects));
  }

  public List<ClientServerObject> getList(PlotElementType type, String tag)
  {
    NeoProperty p = props.get(type);
    if (p == null || !p.containsKey(tag))
    {
      return new ArrayList<>();
    }
    return p.getObjectVector(tag, root == null ? null : root.getObjectRegistry());
  }

  public List<ClientServerObject> getSelectedList(PlotElementType type)
  {
    return getList(type, SELECTED);
  }

  public Optional<ClientServerObject> getFirstSelected(PlotElementType type)
  {
    return getSelectedList(type).stream().filter(o -> o != null).findFirst();
  }

  public boolean getBoolean(PlotElementType type, String tag)
  {
    NeoProperty p = props.get(type);
    return p != null && p.containsKey(tag) && p.getBoolean(tag);
  }

  /** The tab's data source: the selected DATA_SOURCE, else the selected STUDY. */
  public Optional<ClientServerObject> getDataSource()
  {
    if (hasPropsFor(PlotElementType.DATA_SOURCE))
    {
      return getFirstSelected(PlotElementType.DATA_SOURCE);
    }
    return getFirstSelected(PlotElementType.STUDY);
  }

  public TabModelProperties copy()
  {
    TabModelProperties c = new TabModelProperties(root);
    for (Map.Entry<PlotElementType, NeoProperty> e : props.entrySet())
    {
      NeoProperty p = new NeoProperty();
      for (String tag : e.getValue().keySet())
      {
        Object v = e.getValue().get(tag);
        p.put(tag, v instanceof List ? new ArrayList<>((List<?>) v) : v);
      }
      c.props.put(e.getKey(), p);
    }
    for (Map.Entry<PlotElementType, Map<Object, NeoProperty>> e : stored.entrySet())
    {
      c.stored.put(e.getKey(), new HashMap<>(e.getValue()));
    }
    return c;
  }

  /** Remembers an element's choices under a key (e.g. its data source), to give them back when it returns. */
  public void storeSelectionProperties(PlotElementType type, Object key, NeoProperty properties)
  {
    stored.computeIfAbsent(type, t -> new HashMap<>()).put(key, new NeoProperty(properties));
  }

  public boolean hasStoredSelection(PlotElementType type, Object key)
  {
    return stored.containsKey(type) && stored.get(type).containsKey(key);
  }

  public List<Object> retrieveList(PlotElementType type, Object key, String tag)
  {
    if (!hasStoredSelection(type, key))
    {
      return new ArrayList<>();
    }
    return stored.get(type).get(key).getObjectVector(tag, root == null ? null : root.getObjectRegistry());
  }

  public void addPropertiesChangedListener(BiConsumer<PlotElementType, TabModelProperties> l)
  {
    listeners.add(l);
  }

  public void removePropertiesChangedListener(BiConsumer<PlotElementType, TabModelProperties> l)
  {
    listeners.remove(l);
  }

  /** Tells the editors that the choices of an element changed; prevProps holds the choices before. */
  public void firePropertiesChanged(PlotElementType type, TabModelProperties prevProps)
  {
    for (BiConsumer<PlotElementType, TabModelProperties> l : listeners)
    {
      l.accept(type, prevProps);
    }
  }
}
