// Stand-in for STAR-CCM+'s EditDrawDataColorTableAction: opens the properties of the selected color style for editing.
package star.common.actions;

import org.openide.nodes.Node;
import org.openide.nodes.NodeOperation;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

public class EditDrawDataColorTableAction extends NodeAction
{
  @Override
  protected void performAction(Node[] nodes)
  {
    NodeOperation.getDefault().showProperties(nodes[0]);
  }

  @Override
  protected boolean enable(Node[] nodes)
  {
    return nodes != null && nodes.length == 1;
  }

  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return "Edit Color Table";
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }
}
