// Stand-in for STAR-CCM+'s DisplayTabularAction: shows the selected object's table in a window.
package star.coremodule.actions;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import star.common.TableModelProvider;
import star.locale.annotation.StarAction;

@StarAction(display = "Display Table")
public class DisplayTabularAction extends RootAction
{
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled && lookupObject(TableModelProvider.class) != null);
  }

  @Override
  public void performAction()
  {
    TableModelProvider p = lookupObject(TableModelProvider.class);
    if (p != null)
    {
      JScrollPane pane = new JScrollPane(new JTable(p.getTableModel()));
      DialogDisplayer.getDefault().notify(new DialogDescriptor(pane, String.valueOf(p),
          false, new Object[] {DialogDescriptor.OK_OPTION}, DialogDescriptor.OK_OPTION,
          DialogDescriptor.DEFAULT_ALIGN, null, null)); // the plain displayer takes no CLOSED_OPTION button
    }
  }
}
