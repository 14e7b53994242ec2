// Stand-in for STAR-CCM+'s RenameObjectAction: renames the selected node (and so its object).
package star.coremodule.actions;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;

import star.locale.annotation.StarAction;

@StarAction(display = "Rename...")
public class RenameObjectAction extends RootAction
{
  @Override
  public void setEnabled(boolean enabled)
  {
    Node n = lookupObject(Node.class);
    super.setEnabled(enabled && n != null && n.canRename());
  }

  @Override
  public void performAction()
  {
    Node n = lookupObject(Node.class);
    if (n == null || !n.canRename())
    {
      return;
    }
    NotifyDescriptor.InputLine d = new NotifyDescriptor.InputLine("Name:", getName());
    d.setInputText(n.getName());
    if (DialogDisplayer.getDefault().notify(d) == NotifyDescriptor.OK_OPTION)
    {
      n.setName(d.getInputText().trim());
    }
  }
}
