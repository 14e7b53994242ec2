// Stand-in for STAR-CCM+'s NeoErrorManager: reports errors (log; a dialog when interactive).
package star.base.neo;

import java.awt.GraphicsEnvironment;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class NeoErrorManager
{
  public static final Level INFO = Level.INFO;
  public static final Level WARNING = Level.WARNING;
  public static final Level EXCEPTION_WITH_DETAILS = Level.SEVERE;

  private static final NeoErrorManager SINGLETON = new NeoErrorManager();
  private static final Logger LOG = Logger.getLogger(NeoErrorManager.class.getName());

  private volatile boolean interactive;

  public static NeoErrorManager getSingleton()
  {
    return SINGLETON;
  }

  /** The desktop turns this on: user errors then show in a message dialog. */
  public void setInteractive(boolean interactive)
  {
    this.interactive = interactive;
  }

  public void notify(Throwable t)
  {
    notify(t, t instanceof UserException ? Level.WARNING : Level.SEVERE);
  }

  public void notify(Throwable t, Level level)
  {
    if (t instanceof UserException)
    {
      LOG.log(level, t.getMessage());
    }
    else
    {
      LOG.log(level, String.valueOf(t.getMessage()), t);
    }
    if (interactive && !GraphicsEnvironment.isHeadless())
    {
      int type = level.intValue() >= Level.SEVERE.intValue() ? JOptionPane.ERROR_MESSAGE
          : level.intValue() >= Level.WARNING.intValue() ? JOptionPane.WARNING_MESSAGE
          : JOptionPane.INFORMATION_MESSAGE;
      String text = t.getMessage() != null ? t.getMessage() : t.toString();
      SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(null, text, "Error", type));
    }
  }
}
