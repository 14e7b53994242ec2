// Stand-in for STAR-CCM+'s NeoSaveFileValidator: approves the file chosen for saving (writable; overwrite asked).
package star.base.neo;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JOptionPane;

public class NeoSaveFileValidator implements NeoFileChooser.FileValidator
{
  private final NeoFileChooser chooser;
  private boolean promptForOverwrite = false;

  public NeoSaveFileValidator(NeoFileChooser chooser)
  {
    this.chooser = chooser;
  }

  public void setPromptForOverwrite(boolean prompt)
  {
    promptForOverwrite = prompt;
  }

  /** True if the selected file may be written: its directory is writable, and an existing file may be replaced. */
  @Override
  public boolean approveFileSpecific()
  {
    File file = chooser.getSelectedFile();
    if (file == null)
    {
      return false;
    }
    File dir = file.getAbsoluteFile().getParentFile();
    if (file.exists() ? !file.canWrite() : dir == null || !dir.canWrite())
    {
      NeoGui.showMessageDialog(chooser.getDialogTitle(),
          String.format(NeoFileUtils.PERMISSION_FORM, file.getPath()), chooser, JOptionPane.ERROR_MESSAGE);
      return false;
    }
    if (file.exists() && promptForOverwrite && !GraphicsEnvironment.isHeadless())
    {
      return JOptionPane.showConfirmDialog(chooser, file.getName() + " already exists. Replace it?",
          chooser.getDialogTitle(), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }
    return true;
  }
}
