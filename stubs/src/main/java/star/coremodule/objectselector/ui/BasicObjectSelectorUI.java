// Stand-in for STAR-CCM+'s BasicObjectSelectorUI: the Swing look of an ObjectSelector, a list of check boxes.
package star.coremodule.objectselector.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.plaf.ComponentUI;

import star.base.neo.CsoKeyProvider;
import star.common.NameResolver;
import star.common.ObjectInfo;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;

public class BasicObjectSelectorUI extends ComponentUI
{
  private Items items;

  public Items getItems()
  {
    return items;
  }

  /** Lists the selector's available objects, the descriptor's selection checked. */
  public void load(ObjectSelector selector)
  {
    selector.removeAll();
    SelectorDescriptor d = selector.getModelDescriptor();
    if (d == null)
    {
      items = null;
      return;
    }
    List<CsoKeyProvider> available = selector.getAvailable();
    items = new Items(available);
    JPanel list = new JPanel(new GridLayout(0, 1));
    ButtonGroup group = d.getSelectionType().isMultiple() ? null : new ButtonGroup();
    NameResolver names = d.getNameResolver();
    List<CsoKeyProvider> initial = d.getSelected();
    for (CsoKeyProvider p : available)
    {
      String name = names != null ? names.getNameFor(new ObjectInfo(keyOf(p))) : String.valueOf(p);
      AbstractButton b = group == null ? new JCheckBox(name) : new JRadioButton(name);
      if (group != null)
      {
        group.add(b);
      }
      if (initial.contains(p))
      {
        b.setSelected(true);
        items.selected.add(p);
      }
      b.addActionListener(e ->
      {
        if (group != null)
        {
          items.selected.clear();
        }
        if (b.isSelected())
        {
          if (!items.selected.contains(p))
          {
            items.selected.add(p);
          }
        }
        else
        {
          items.selected.remove(p);
        }
        selector.fireSelectionChanged();
      });
      list.add(b);
    }
    selector.add(new JScrollPane(list), BorderLayout.CENTER);
    selector.revalidate();
  }

  private static String keyOf(CsoKeyProvider p)
  {
    return p instanceof SelectorDescriptor.KeyString ? ((SelectorDescriptor.KeyString) p).getObjectKeyAsString()
        : String.valueOf(p);
  }

  @Override
  public void installUI(JComponent c)
  {
    c.setLayout(new BorderLayout());
  }

  public static final class Items
  {
    private final List<CsoKeyProvider> available;
    private final List<CsoKeyProvider> selected = new ArrayList<>();

    Items(List<CsoKeyProvider> available)
    {
      this.available = new ArrayList<>(available);
    }

    public List<CsoKeyProvider> getAvailable()
    {
      return new ArrayList<>(available);
    }

    public List<CsoKeyProvider> getSelected()
    {
      return new ArrayList<>(selected);
    }
  }
}
