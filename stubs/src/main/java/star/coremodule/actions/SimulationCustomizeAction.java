// Stand-in for STAR-CCM+'s SimulationCustomizeAction: edits the selected node's properties in a property sheet.
package star.coremodule.actions;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.explorer.propertysheet.PropertySheet;
import org.openide.nodes.Node;

import star.locale.annotation.StarAction;

@StarAction(display = "Edit...")
public class SimulationCustomizeAction extends RootAction
{
  @Override
  public void performAction()
  {
    Node n = lookupObject(Node.class);
    if (n != null)
    {
      PropertySheet sheet = new PropertySheet();
      sheet.setNodes(new Node[] {n});
      DialogDisplayer.getDefault().notify(new DialogDescriptor(sheet, n.getDisplayName()));
    }
  }
}
