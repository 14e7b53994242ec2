// Stand-in for STAR-CCM+'s desktop start: registers Design Manager, creates or opens a project, shows its tree.
package star.coremodule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.UserCancelException;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoErrorManager;
import star.common.ui.RootProcessNode;
import star.coremodule.ui.RootObjectView;
import star.mdx.MdxApplication;
import star.mdx.MdxProcessObject;
import star.mdx.actions.menu.MdxSaveAction;
import star.mdx.actions.menu.MdxSaveAsAction;

public final class Desktop
{
  private Desktop()
  {
  }

  /** Command line: [project.dmprj]; with no file, a new project. */
  public static void main(String[] args) throws Exception
  {
    NeoErrorManager.getSingleton().setInteractive(true);
    Logger.getLogger("").addHandler(new ErrorManagerReport());
    RootProcessObject rpo = openProject(args.length > 0 ? args[0] : null);
    SwingUtilities.invokeAndWait(() -> show(rpo));
  }

  /**
   * Sets the host's look-and-feel key for read-only text (a dark grey), registers the application, then creates
   * (file null) or opens the project; its root node is made.
   */
  public static RootProcessObject openProject(String file)
  {
    UIManager.put("readOnlyForeground", Color.DARK_GRAY);
    MdxApplication.registerApplication(0);
    ApplicationImpl<?, ?> app = ApplicationManager.getSingleton().getApplication(MdxApplication.APPLICATION_TYPE);
    RootProcessObject rpo = file == null ? app.createRoot() : app.createRoot(file);
    rpo.open();
    rpo.getRootProcessNode();
    return rpo;
  }

  /** Shows the project's own explorer view (its RootObjectView) in a frame; closing it ends the program. */
  public static JFrame show(RootProcessObject rpo)
  {
    JFrame frame = window(rpo, () -> System.exit(0));
    JPanel toolbar = DesktopToolbar.create(); // the host's toolbar
    frame.getContentPane().add(toolbar, BorderLayout.NORTH);
    frame.setSize(Math.max(frame.getWidth(), toolbar.getPreferredSize().width + 20), frame.getHeight());
    frame.setJMenuBar(fileMenu((MdxProcessObject) rpo));
    frame.revalidate();
    return frame;
  }

  /** The host's File menu: Save, Save As, and Play Macro..., which plays the chosen macro on the project. */
  private static JMenuBar fileMenu(MdxProcessObject mpo)
  {
    JMenu file = new JMenu("File");
    file.setMnemonic('F');
    // the host's keymap: Ctrl+S saves, Ctrl+Shift+S saves as
    SystemAction.get(MdxSaveAction.class).putValue(Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK));
    SystemAction.get(MdxSaveAsAction.class).putValue(Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK));
    file.add(SystemAction.get(MdxSaveAction.class).getMenuPresenter());
    file.add(SystemAction.get(MdxSaveAsAction.class).getMenuPresenter());
    file.add("Play Macro...").addActionListener(e ->
    {
      JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
      chooser.setFileFilter(new FileNameExtensionFilter("Macro (*.java)", "java"));
      if (chooser.showOpenDialog(file) == JFileChooser.APPROVE_OPTION)
      {
        mpo.playMacroOperation(chooser.getSelectedFile(), true);
      }
    });
    JMenuBar bar = new JMenuBar();
    bar.add(file);
    return bar;
  }

  /** Shows a further root (a simulation connected to) in a frame of its own; closing it closes that root. */
  public static void showSession(RootProcessObject rpo)
  {
    SwingUtilities.invokeLater(() ->
    {
      JFrame frame = window(rpo, () -> {});
      rpo.addPropertyChangeListener(RootProcessObject.ROOT_OBJECT_PROPERTY, e ->
      {
        if (e.getNewValue() == null)
        {
          SwingUtilities.invokeLater(frame::dispose);
        }
      });
    });
  }

  private static JFrame window(RootProcessObject rpo, Runnable closed)
  {
    RootProcessNode node = rpo.getRootProcessNode();
    RootObjectView view = node.getRootObjectView();
    String title = rpo.getApplication().getRootObjectDisplayName();
    JFrame frame = new JFrame(rpo.getFileName() == null ? title : title + " - " + rpo.getName());
    frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    frame.getContentPane().add(view);
    frame.setSize(420, 600);
    frame.addWindowListener(new WindowAdapter()
    {
      @Override
      public void windowActivated(WindowEvent e)
      {
        view.requestActive(); // back from another window (a plot's): the tree's selection is the context again
      }

      @Override
      public void windowClosing(WindowEvent e)
      {
        if (rpo.close())
        {
          closed.run();
        }
      }
    });
    view.open();
    view.load();
    view.expandNode(node, true);
    view.requestActive();
    return frame;
  }

  /**
   * The platform's error report: an exception told to the ErrorManager (its log is the root's) shows as the host's do;
   * a user's cancel is not an error.
   */
  private static final class ErrorManagerReport extends Handler
  {
    @Override
    public void publish(LogRecord r)
    {
      if (r.getThrown() != null && !(r.getThrown() instanceof UserCancelException)
          && r.getLevel().intValue() >= Level.WARNING.intValue() && r.getLoggerName().isEmpty())
      {
        NeoErrorManager.getSingleton().notify(r.getThrown());
      }
    }

    @Override
    public void flush()
    {
    }

    @Override
    public void close()
    {
    }
  }
}
