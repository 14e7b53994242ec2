// Stand-in for STAR-CCM+'s StarFileOpenChooser: an open-file chooser with the given filters, in a project's directory.
package star.coremodule.ui;

import java.io.File;


import star.base.neo.NeoFileChooser;
import star.common.RootObject;

public class StarFileOpenChooser extends NeoFileChooser
{
  public StarFileOpenChooser(String[] extensions, String[] descriptions, File defaultFile, RootObject root)
  {
    this(extensions, descriptions, defaultFile, root, true);
  }

  public StarFileOpenChooser(String[] extensions, String[] descriptions, File defaultFile, RootObject root,
      boolean acceptAllFilter)
  {
    setDialogType(OPEN_DIALOG);
    StarFileSaveChooser.addFilters(this, extensions, descriptions);
    setAcceptAllFileFilterUsed(acceptAllFilter || extensions == null || extensions.length == 0);
    if (defaultFile != null)
    {
      setSelectedFile(defaultFile);
    }
    else
    {
      File dir = StarFileSaveChooser.directoryOf(root);
      if (dir != null)
      {
        setCurrentDirectory(dir);
      }
    }
  }
}
