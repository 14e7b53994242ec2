// Stand-in for STAR-CCM+'s DiffRootObjectAction: lists where two open projects' trees differ, by node names.
package star.coremodule.comparetool;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.nodes.Node;

import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.coremodule.actions.RootAction;
import star.locale.annotation.StarAction;

@StarAction(display = "Compare With...")
public class DiffRootObjectAction extends RootAction
{
  @Override
  protected boolean shouldEnable(RootProcessObject rpo)
  {
    return super.shouldEnable(rpo) && ApplicationManager.getSingleton().getActiveRootProcessObjects().size() > 1;
  }

  @Override
  public void performAction()
  {
    RootProcessObject a = getRootProcessObject();
    if (a == null)
    {
      return;
    }
    for (RootProcessObject b : ApplicationManager.getSingleton().getActiveRootProcessObjects())
    {
      if (b != a)
      {
        List<String> left = paths(a.getNodeDelegate());
        List<String> right = paths(b.getNodeDelegate());
        StringBuilder sb = new StringBuilder();
        for (String p : left)
        {
          if (!right.contains(p))
          {
            sb.append("< ").append(p).append('\n');
          }
        }
        for (String p : right)
        {
          if (!left.contains(p))
          {
            sb.append("> ").append(p).append('\n');
          }
        }
        JTextArea text = new JTextArea(sb.toString(), 25, 80);
        text.setEditable(false);
        DialogDisplayer.getDefault().notify(
            new DialogDescriptor(new JScrollPane(text), a.getName() + " / " + b.getName()));
        return;
      }
    }
  }

  private static List<String> paths(Node root)
  {
    List<String> out = new ArrayList<>();
    if (root != null)
    {
      for (Node c : root.getChildren().getNodes(true))
      {
        collect(c, "", out);
      }
    }
    return out;
  }

  private static void collect(Node n, String prefix, List<String> out)
  {
    String p = prefix + "/" + n.getDisplayName();
    out.add(p);
    for (Node c : n.getChildren().getNodes(true))
    {
      collect(c, p, out);
    }
  }
}
