// Stand-in for STAR-CCM+'s HelpAction: shows a help topic (by its id) through the NetBeans help display.
package star.coremodule.actions;

import org.openide.awt.StatusDisplayer;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;

import star.locale.annotation.StarAction;

@StarAction(display = "Help")
public class HelpAction extends RootAction
{
  /** Shows the topic with the help system in the lookup; with none, names the topic in the status line. */
  public static void displayHelpTopic(String helpId)
  {
    HelpCtx.Displayer d = Lookup.getDefault().lookup(HelpCtx.Displayer.class);
    if (d == null || !d.display(new HelpCtx(helpId)))
    {
      StatusDisplayer.getDefault().setStatusText("Help topic: " + helpId);
    }
  }

  @Override
  public void performAction()
  {
    displayHelpTopic(getHelpCtx().getHelpID());
  }
}
