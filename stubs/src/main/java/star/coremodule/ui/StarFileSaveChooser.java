// Stand-in for STAR-CCM+'s StarFileSaveChooser: a save-file chooser with the given filters, in a project's directory.
package star.coremodule.ui;

import java.io.File;

import javax.swing.filechooser.FileNameExtensionFilter;

import star.base.neo.NeoFileChooser;
import star.common.RootObject;

public class StarFileSaveChooser extends NeoFileChooser
{
  public StarFileSaveChooser(String[] extensions, String[] descriptions, File defaultFile, RootObject root)
  {
    setDialogType(SAVE_DIALOG);
    addFilters(this, extensions, descriptions);
    if (defaultFile != null)
    {
      setSelectedFile(defaultFile);
    }
    else
    {
      File dir = directoryOf(root);
      if (dir != null)
      {
        setCurrentDirectory(dir);
      }
    }
  }

  static void addFilters(NeoFileChooser fc, String[] extensions, String[] descriptions)
  {
    if (extensions == null)
    {
      return;
    }
    FileNameExtensionFilter first = null;
    for (int i = 0; i < extensions.length; i++)
    {
      String desc = descriptions != null && i < descriptions.length ? descriptions[i] : "*." + extensions[i];
      FileNameExtensionFilter f = new FileNameExtensionFilter(desc, extensions[i]);
      fc.addChoosableFileFilter(f);
      first = first == null ? f : first;
    }
    if (first != null)
    {
      fc.setFileFilter(first);
    }
  }

  /** The project's directory, else the working directory of this process. */
  static File directoryOf(RootObject root)
  {
    return root != null ? root.getSessionDirFile() : new File(System.getProperty("user.dir"));
  }
}
