// Stand-in for STAR-CCM+'s ObjectSelector: a Swing list of the objects a descriptor allows, the user picks some.
package star.coremodule.objectselector;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;

import star.base.neo.CsoKeyProvider;
import star.coremodule.objectselector.ui.BasicObjectSelectorUI;

public class ObjectSelector extends JComponent
{
  private SelectorDescriptor descriptor;
  private final List<SelectionListener> listeners = new ArrayList<>();

  public ObjectSelector()
  {
    setLayout(new BorderLayout());
    setUI(new BasicObjectSelectorUI());
  }

  public ObjectSelector(SelectorDescriptor descriptor)
  {
    this();
    setModelDescriptor(descriptor);
  }

  public void setModelDescriptor(SelectorDescriptor descriptor)
  {
    this.descriptor = descriptor;
    ((BasicObjectSelectorUI) ui).load(this);
  }

  public SelectorDescriptor getModelDescriptor()
  {
    return descriptor;
  }

  /** The objects to list: the descriptor's query; a NonCsoObjectSelector lists keys the same way. */
  public List<CsoKeyProvider> getAvailable()
  {
    return descriptor == null ? new ArrayList<>() : descriptor.queryAvailable();
  }

  public Collection<? extends CsoKeyProvider> getSelected()
  {
    BasicObjectSelectorUI.Items items = ((BasicObjectSelectorUI) ui).getItems();
    return items == null ? new ArrayList<>() : items.getSelected();
  }

  public boolean hasSelection()
  {
    return !getSelected().isEmpty();
  }

  public void addSelectionListener(SelectionListener l)
  {
    if (l != null && !listeners.contains(l))
    {
      listeners.add(l);
    }
  }

  public void removeSelectionListener(SelectionListener l)
  {
    listeners.remove(l);
  }

  public void fireSelectionChanged()
  {
    SelectionEvent e = new SelectionEvent(this, getSelected());
    for (SelectionListener l : new ArrayList<>(listeners))
    {
      l.selectionChanged(e);
    }
  }
}
