// Stand-in for STAR-CCM+'s StarTableModel: table model over data kept by an object, synchronized on request.
package star.common.graph;

import javax.swing.table.AbstractTableModel;

public abstract class StarTableModel extends AbstractTableModel
{
  public void synchronizeData()
  {
  }
}
