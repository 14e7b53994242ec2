// Stand-in for STAR-CCM+'s EditLogAction: shows the project's session journal in a window.
package star.coremodule.actions;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;

import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.locale.annotation.StarAction;

@StarAction(display = "Edit Log...")
public class EditLogAction extends RootAction
{
  @Override
  public void performAction()
  {
    RootProcessObject rpo = getRootProcessObject();
    RootObject root = rpo == null ? null : rpo.getRootObject();
    if (root == null)
    {
      return;
    }
    JTextArea text = new JTextArea(String.join("\n", root.getInProcessServer().getJournal()), 25, 80);
    text.setEditable(false);
    DialogDisplayer.getDefault().notify(new DialogDescriptor(new JScrollPane(text), rpo.getName()));
  }
}
