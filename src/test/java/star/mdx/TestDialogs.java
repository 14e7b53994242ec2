package star.mdx;

import java.awt.Dialog;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;

import org.openide.DialogDescriptor;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

/**
 * Shared test helper: the dialog displayer of the tests (no display), registered in META-INF/services. The next
 * dialog is answered with the option given to answerNext, as if the user pressed it; with none given, a dialog cannot
 * show, as without a display.
 */
public class TestDialogs extends DialogDisplayer
{
  /**
   * Volatile, because a dialog may be answered on a thread other than the one that called
   * answerNext.
   */
  private static volatile Object answer;

  /** The option (e.g. its label, "OK") that the next dialog is closed with. */
  public static void answerNext(Object option)
  {
    answer = option;
  }

  /**
   * Each answer serves one dialog only. It is cleared, so an unexpected later dialog throws
   * HeadlessException as if there were no display.
   */
  private static Object take()
  {
    Object option = answer;
    answer = null;
    if (option == null)
    {
      throw new HeadlessException();
    }
    return option;
  }

  @Override
  public Object notify(NotifyDescriptor descriptor)
  {
    return take();
  }

  @Override
  public Dialog createDialog(DialogDescriptor descriptor)
  {
    Object option = take();
    // Acts like a button press: the option is the event source and its text the command. No dialog
    // is made.
    descriptor.getButtonListener().actionPerformed(new ActionEvent(option, ActionEvent.ACTION_PERFORMED, "" + option));
    return null;
  }
}
