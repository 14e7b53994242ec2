// Stand-in for STAR-CCM+'s SelectorDescriptor: what a selector lists (filter model, context) and what is selected.
package star.coremodule.objectselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoProperty;
import star.base.neo.SerializableEnum;
import star.common.FilterModel;
import star.common.NameResolver;
import star.common.RootObject;

public class SelectorDescriptor extends ModelDescriptor
{
  /** The command that asks the server for the objects a filter model lets a selector list. */
  public static final String QUERY_COMMAND = "QueryFilterModel";

  private final RootObject rootObject;
  private final FilterModel filterModel;
  private final List<CsoKeyProvider> selected = new ArrayList<>();
  private final CsoKeyProvider[] context;
  private final NeoProperty contextMap;

  public SelectorDescriptor(Builder builder)
  {
    this.rootObject = builder.rootObject;
    this.filterModel = builder.filterModel;
    this.selected.addAll(builder.selected);
    this.context = builder.context;
    this.contextMap = builder.contextMap;
    setSelectionType(builder.selectionType);
  }

  public Builder cloneBuilder()
  {
    return new Builder(this);
  }

  public RootObject getRootObject()
  {
    return rootObject;
  }

  public FilterModel getFilterModel()
  {
    return filterModel;
  }

  public CsoKeyProvider[] getContext()
  {
    return context.clone();
  }

  public NeoProperty getContextMap()
  {
    return new NeoProperty(contextMap);
  }

  public List<CsoKeyProvider> getSelected()
  {
    return new ArrayList<>(selected);
  }

  public void setSelected(Collection<?> objects)
  {
    selected.clear();
    selected.addAll(toProviders(objects));
  }

  /** Names the objects it lists; null lists them by their own names. */
  public NameResolver getNameResolver()
  {
    return null;
  }

  /** The objects the user may pick: the server answers the filter model's query with "Objects". */
  public List<CsoKeyProvider> queryAvailable()
  {
    NeoProperty args = new NeoProperty(contextMap);
    if (filterModel != null) // none: the group in the context answers by its own filter model
    {
      args.put("FilterModel", filterModel.name());
    }
    List<ClientServerObject> contextObjects = new ArrayList<>();
    List<String> contextKeys = new ArrayList<>();
    for (CsoKeyProvider c : context)
    {
      if (c instanceof ClientServerObject)
      {
        contextObjects.add((ClientServerObject) c);
      }
      else if (c != null)
      {
        contextKeys.add(c.toString());
      }
    }
    args.put("Context", contextObjects);
    args.put("ContextKeys", contextKeys);
    NeoProperty answer = rootObject.executeAndWait(QUERY_COMMAND, args);
    return toProviders(answer.getObjectVector("Objects", rootObject.getObjectRegistry()));
  }

  static List<CsoKeyProvider> toProviders(Object objects)
  {
    List<CsoKeyProvider> list = new ArrayList<>();
    if (objects instanceof Collection)
    {
      for (Object o : (Collection<?>) objects)
      {
        list.addAll(toProviders(o));
      }
    }
    else if (objects instanceof CsoKeyProvider)
    {
      list.add((CsoKeyProvider) objects);
    }
    else if (objects != null)
    {
      list.add(new KeyString(objects instanceof SerializableEnum
          ? String.valueOf(((SerializableEnum) objects).getValue()) : objects.toString()));
    }
    return list;
  }

  /** An entry that is no server object (an enum value, a file name ...), known by its key string. */
  public static final class KeyString implements CsoKeyProvider
  {
    private final String key;

    public KeyString(String key)
    {
      this.key = key;
    }

    @Override
    public ClientServerObjectKey getKey()
    {
      return null;
    }

    public String getObjectKeyAsString()
    {
      return key;
    }

    @Override
    public boolean equals(Object o)
    {
      return o instanceof KeyString && ((KeyString) o).key.equals(key);
    }

    @Override
    public int hashCode()
    {
      return key.hashCode();
    }

    @Override
    public String toString()
    {
      return key;
    }
  }

  public static class Builder
  {
    private final RootObject rootObject;
    private final FilterModel filterModel;
    private SelectionType selectionType = SelectionType.Multiple;
    private final List<CsoKeyProvider> selected = new ArrayList<>();
    private CsoKeyProvider[] context = new CsoKeyProvider[0];
    private NeoProperty contextMap = new NeoProperty();

    public Builder(RootObject rootObject, FilterModel filterModel)
    {
      this.rootObject = rootObject;
      this.filterModel = filterModel;
    }

    public Builder(SelectorDescriptor copy)
    {
      this.rootObject = copy.rootObject;
      this.filterModel = copy.filterModel;
      this.selectionType = copy.getSelectionType();
      this.selected.addAll(copy.selected);
      this.context = copy.context.clone();
      this.contextMap = new NeoProperty(copy.contextMap);
    }

    public Builder selectionType(SelectionType type)
    {
      selectionType = type;
      return this;
    }

    public Builder multiSelect(boolean multiple)
    {
      selectionType = multiple ? SelectionType.Multiple : SelectionType.Single;
      return this;
    }

    /** One object, a collection of them, or enum values. */
    public Builder selected(Object objects)
    {
      selected.clear();
      selected.addAll(toProviders(objects));
      return this;
    }

    /** The context by object key strings. */
    public Builder context(List<String> keys)
    {
      List<CsoKeyProvider> list = new ArrayList<>();
      for (String k : keys)
      {
        list.add(new KeyString(k));
      }
      context = list.toArray(new CsoKeyProvider[0]);
      return this;
    }

    public Builder context(CsoKeyProvider... providers)
    {
      context = providers == null ? new CsoKeyProvider[0] : providers.clone();
      return this;
    }

    public Builder contextMap(NeoProperty map)
    {
      contextMap = map == null ? new NeoProperty() : new NeoProperty(map);
      return this;
    }

    public SelectorDescriptor build()
    {
      return new SelectorDescriptor(this);
    }
  }
}
