// Stand-in for STAR-CCM+'s RefreshAction: rebuilds the children of the selected nodes.
package star.coremodule.actions;

import star.coremodule.StarBeanNode;
import star.locale.annotation.StarAction;

@StarAction(display = "Refresh")
public class RefreshAction extends RootAction
{
  @Override
  public void performAction()
  {
    for (StarBeanNode n : lookupObjects(StarBeanNode.class))
    {
      n.updateChildrenNodes();
    }
  }
}
