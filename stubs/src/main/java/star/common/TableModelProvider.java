// Stand-in for STAR-CCM+'s TableModelProvider: an object whose data can be shown as a table.
package star.common;

import javax.swing.table.TableModel;

public interface TableModelProvider
{
  TableModel getTableModel();
}
