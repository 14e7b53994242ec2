// Stand-in for STAR-CCM+'s OrderedListPanel: a Swing list whose items the user reorders with Up/Down buttons.
package star.vis.ui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class OrderedListPanel<T> extends JPanel
{
  private final DefaultListModel<T> model = new DefaultListModel<>();
  private final JList<T> list = new JList<>(model);

  public OrderedListPanel(List<T> elements, boolean showButtons, int visibleRows)
  {
    super(new BorderLayout());
    model.addAll(elements);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    list.setVisibleRowCount(Math.max(1, visibleRows));
    add(list, BorderLayout.CENTER);
    if (showButtons)
    {
      JButton up = new JButton("Up");
      JButton down = new JButton("Down");
      up.addActionListener(e -> move(-1));
      down.addActionListener(e -> move(1));
      JPanel buttons = new JPanel(new GridLayout(2, 1));
      buttons.add(up);
      buttons.add(down);
      add(buttons, BorderLayout.EAST);
    }
  }

  public JList<T> getListComponent()
  {
    return list;
  }

  public DefaultListModel<T> getListModel()
  {
    return model;
  }

  public List<T> getElements()
  {
    return new ArrayList<>(Collections.list(model.elements()));
  }

  // Swaps the selected item with its neighbour; the model tells its listeners the contents changed.
  private void move(int step)
  {
    int i = list.getSelectedIndex();
    int j = i + step;
    if (i < 0 || j < 0 || j >= model.getSize())
    {
      return;
    }
    T item = model.get(i);
    model.set(i, model.get(j));
    model.set(j, item);
    list.setSelectedIndex(j);
  }
}
