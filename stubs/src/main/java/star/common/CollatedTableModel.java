// Stand-in for STAR-CCM+'s CollatedTableModel: several table models side by side, as one.
package star.common;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class CollatedTableModel extends AbstractTableModel
{
  private final List<TableModel> models;

  public CollatedTableModel(Stream<TableModel> models)
  {
    this.models = models.collect(Collectors.toList());
  }

  @Override
  public int getRowCount()
  {
    return models.stream().mapToInt(TableModel::getRowCount).max().orElse(0);
  }

  @Override
  public int getColumnCount()
  {
    return models.stream().mapToInt(TableModel::getColumnCount).sum();
  }

  @Override
  public String getColumnName(int column)
  {
    for (TableModel m : models)
    {
      if (column < m.getColumnCount())
      {
        return m.getColumnName(column);
      }
      column -= m.getColumnCount();
    }
    return "";
  }

  @Override
  public Object getValueAt(int row, int column)
  {
    for (TableModel m : models)
    {
      if (column < m.getColumnCount())
      {
        return row < m.getRowCount() ? m.getValueAt(row, column) : null;
      }
      column -= m.getColumnCount();
    }
    return null;
  }
}
