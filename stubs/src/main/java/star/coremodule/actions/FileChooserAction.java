// Stand-in for STAR-CCM+'s FileChooserAction: asks for a file with the action's chooser, then acts on it.
package star.coremodule.actions;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.openide.util.Lookup;
import org.openide.util.RequestProcessor;

import star.base.neo.NeoFileChooser;

public abstract class FileChooserAction extends RootAction
{
  private static final RequestProcessor RP = new RequestProcessor("FileChooserAction");

  private boolean threaded = true;

  public FileChooserAction()
  {
  }

  protected FileChooserAction(Lookup context)
  {
    super(context);
  }

  protected abstract NeoFileChooser createFileChooser();

  protected abstract void fileSelected(File selectedFile);

  /** True: ask the user before a chosen file that exists is overwritten. */
  protected boolean askOkToOverwrite()
  {
    return true;
  }

  public void setThreaded(boolean threaded)
  {
    this.threaded = threaded;
  }

  public boolean isThreaded()
  {
    return threaded;
  }

  public void doAction()
  {
    performAction();
  }

  @Override
  public void performAction()
  {
    NeoFileChooser chooser = createFileChooser();
    if (chooser == null)
    {
      return;
    }
    boolean open = chooser.getDialogType() == JFileChooser.OPEN_DIALOG;
    int answer = open ? chooser.showOpenDialog(null) : chooser.showSaveDialog(null);
    File file = chooser.getSelectedFile();
    if (answer != JFileChooser.APPROVE_OPTION || file == null)
    {
      return;
    }
    if (!open && file.exists() && askOkToOverwrite()
        && JOptionPane.showConfirmDialog(null, "Overwrite " + file.getPath() + "?", getName(),
            JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
    {
      return;
    }
    if (threaded && asynchronous())
    {
      RP.post(() -> fileSelected(file));
    }
    else
    {
      fileSelected(file);
    }
  }
}
