// Stand-in for STAR-CCM+'s ReorderDataSetAction: moves the selected node (a plot's data set) up among its siblings.
package star.coremodule.actions;

import org.openide.nodes.Index;
import org.openide.nodes.Node;

import star.locale.annotation.StarAction;

@StarAction(display = "Move Up")
public class ReorderDataSetAction extends RootAction
{
  @Override
  public void performAction()
  {
    Node n = lookupObject(Node.class);
    Node parent = n == null ? null : n.getParentNode();
    Index index = parent == null ? null : parent.getLookup().lookup(Index.class);
    if (index != null)
    {
      int i = index.indexOf(n);
      if (i > 0)
      {
        index.moveUp(i);
      }
    }
  }
}
