// Stand-in for STAR-CCM+'s NeoFileChooser: a Swing JFileChooser that validates the chosen file.
package star.base.neo;

import java.awt.GraphicsEnvironment;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

public class NeoFileChooser extends JFileChooser
{
  /** Approves or refuses the chosen file. */
  public interface FileValidator
  {
    boolean approveFileSpecific();
  }

  private boolean extensionValidated = true;
  private FileValidator fileValidator;

  public NeoFileChooser()
  {
  }

  /** With true (the default), a saved file gets the extension of the selected filter if it has none of its own. */
  public void setExtensionValidated(boolean validated)
  {
    extensionValidated = validated;
  }

  public boolean isExtensionValidated()
  {
    return extensionValidated;
  }

  /** The validator of the chosen file: set by setFileValidator, else a NeoSaveFileValidator for a save dialog. */
  public FileValidator getFileValidator()
  {
    if (fileValidator == null && getDialogType() == SAVE_DIALOG)
    {
      fileValidator = new NeoSaveFileValidator(this);
    }
    return fileValidator;
  }

  public void setFileValidator(FileValidator validator)
  {
    fileValidator = validator;
  }

  /** Shows the dialog; true if the user chose a file. Without a display: false. */
  public boolean fileIsSelected()
  {
    if (GraphicsEnvironment.isHeadless())
    {
      return false;
    }
    return showDialog(null, null) == APPROVE_OPTION;
  }

  @Override
  public void approveSelection()
  {
    File file = getSelectedFile();
    FileFilter filter = getFileFilter();
    if (extensionValidated && file != null && getDialogType() == SAVE_DIALOG
        && filter instanceof FileNameExtensionFilter && NeoFileUtils.getExtension(file).isEmpty())
    {
      String[] extensions = ((FileNameExtensionFilter) filter).getExtensions();
      if (extensions.length > 0)
      {
        setSelectedFile(NeoFileUtils.addExtension(file, extensions[0], true));
      }
    }
    super.approveSelection();
  }
}
