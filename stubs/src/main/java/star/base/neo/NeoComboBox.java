// Stand-in for STAR-CCM+'s NeoComboBox: a Swing JComboBox whose items can be replaced at once.
package star.base.neo;

import java.util.Collection;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

public class NeoComboBox<E> extends JComboBox<E>
{
  public NeoComboBox()
  {
  }

  public NeoComboBox(E[] items)
  {
    super(items);
  }

  /** Replaces the items; the selection is kept if it is still an item. */
  @SuppressWarnings("unchecked")
  public void setItems(Collection<?> items)
  {
    Object selected = getSelectedItem();
    DefaultComboBoxModel<E> model = new DefaultComboBoxModel<>();
    if (items != null)
    {
      for (Object item : items)
      {
        model.addElement((E) item);
      }
    }
    setModel(model);
    if (selected != null && model.getIndexOf(selected) >= 0)
    {
      setSelectedItem(selected);
    }
  }
}
