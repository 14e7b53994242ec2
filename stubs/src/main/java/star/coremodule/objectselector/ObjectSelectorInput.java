// Stand-in for STAR-CCM+'s ObjectSelectorInput: the value of a bean property edited by an object selector.
package star.coremodule.objectselector;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.CsoKeyProvider;
import star.common.FilteredReference;
import star.common.ManagerWithFilterModel;

public class ObjectSelectorInput
{
  private final SelectorDescriptor descriptor;
  private final Object source;
  private List<CsoKeyProvider> selected;

  public ObjectSelectorInput(SelectorDescriptor descriptor)
  {
    this.descriptor = descriptor;
    this.source = null;
    this.selected = descriptor.getSelected();
  }

  /** The selection is the group's objects; the group answers the query (hasQuery). */
  public ObjectSelectorInput(ManagerWithFilterModel<?> group)
  {
    this.descriptor = group == null ? null : new SelectorDescriptor.Builder(group.getRootObject(), null)
        .context(group).selected(group.getObjects()).build();
    this.source = group;
  }

  /** The selection is the referenced object; the server answers the query by the reference's filter model. */
  public ObjectSelectorInput(FilteredReference<?> reference)
  {
    this.descriptor = reference == null ? null : new SelectorDescriptor.Builder(reference.getRootObject(), null)
        .selectionType(ModelDescriptor.SelectionType.Single).context(reference)
        .selected(reference.getReferencedObject()).build();
    this.source = reference;
  }

  public SelectorDescriptor getDescriptor()
  {
    return descriptor;
  }

  public Object getSource()
  {
    return source;
  }

  public boolean hasQuery()
  {
    return source instanceof ManagerWithFilterModel;
  }

  public void setSelected(Collection<?> objects)
  {
    selected = SelectorDescriptor.toProviders(objects);
  }

  public Collection<? extends CsoKeyProvider> getSelected()
  {
    if (selected != null)
    {
      return new ArrayList<>(selected);
    }
    Object s = source;
    if (s instanceof ClientServerObjectManager)
    {
      return SelectorDescriptor.toProviders(((ClientServerObjectManager<?>) s).getObjects());
    }
    if (s instanceof FilteredReference)
    {
      return SelectorDescriptor.toProviders(((FilteredReference<?>) s).getReferencedObject());
    }
    return new ArrayList<>();
  }

  @SuppressWarnings("unchecked")
  public <T> Collection<T> getSelectedInstances()
  {
    List<T> list = new ArrayList<>();
    for (CsoKeyProvider p : getSelected())
    {
      if (p instanceof ClientServerObject)
      {
        list.add((T) p);
      }
    }
    return list;
  }

  @Override
  public String toString()
  {
    return getSelected().toString();
  }

  /** Edits an input with an ObjectSelector of its descriptor; the value becomes a new input with the choice. */
  public static class Editor extends PropertyEditorSupport
  {
    @Override
    public String getAsText()
    {
      return String.valueOf(getValue());
    }

    @Override
    public boolean supportsCustomEditor()
    {
      return getValue() instanceof ObjectSelectorInput && ((ObjectSelectorInput) getValue()).descriptor != null;
    }

    @Override
    public Component getCustomEditor()
    {
      SelectorDescriptor d = ((ObjectSelectorInput) getValue()).descriptor;
      ObjectSelector selector = new ObjectSelector(d);
      selector.addSelectionListener(e ->
          setValue(new ObjectSelectorInput(d.cloneBuilder().selected(selector.getSelected()).build())));
      return selector;
    }
  }
}
