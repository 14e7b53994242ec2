// Stand-in for STAR-CCM+'s SearchNamesAction: selects the project's nodes whose names contain a text.
package star.coremodule.actions;

import java.util.ArrayList;
import java.util.List;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.nodes.Node;

import star.coremodule.RootProcessObject;
import star.coremodule.ui.RootObjectView;
import star.locale.annotation.StarAction;

@StarAction(display = "Search Names...")
public class SearchNamesAction extends RootAction
{
  @Override
  public void performAction()
  {
    RootProcessObject rpo = getRootProcessObject();
    Node root = rpo == null ? null : rpo.getNodeDelegate();
    RootObjectView view = root == null ? null : RootObjectView.findFor(root);
    if (view == null)
    {
      return;
    }
    NotifyDescriptor.InputLine d = new NotifyDescriptor.InputLine("Name contains:", getName());
    if (DialogDisplayer.getDefault().notify(d) != NotifyDescriptor.OK_OPTION)
    {
      return;
    }
    String text = d.getInputText().trim().toLowerCase();
    List<Node> found = new ArrayList<>();
    collect(root, text, found);
    view.selectAndExpandNodes(found.toArray(new Node[0]));
  }

  private static void collect(Node n, String text, List<Node> found)
  {
    if (n.getDisplayName().toLowerCase().contains(text))
    {
      found.add(n);
    }
    for (Node c : n.getChildren().getNodes(true))
    {
      collect(c, text, found);
    }
  }
}
