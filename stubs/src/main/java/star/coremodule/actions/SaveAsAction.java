// Stand-in for STAR-CCM+'s SaveAsAction: saves the project under a file name the user picks.
package star.coremodule.actions;

import java.io.File;
import java.io.IOException;

import org.openide.ErrorManager;

import star.base.neo.NeoFileChooser;
import star.coremodule.RootProcessObject;
import star.coremodule.io.FileInfo;
import star.coremodule.ApplicationConfig;
import star.coremodule.ui.StarFileSaveChooser;
import star.locale.annotation.StarAction;

@StarAction(display = "Save As...")
public class SaveAsAction extends FileChooserAction
{
  @Override
  public void initialize()
  {
    super.initialize();
  }

  @Override
  protected NeoFileChooser createFileChooser()
  {
    RootProcessObject rpo = getRootProcessObject();
    if (rpo == null)
    {
      return null;
    }
    FileInfo info = rpo.getApplication() == null ? null
        : rpo.getApplication().getConfig().getFileInfo(ApplicationConfig.FileType.Default);
    String[] ext = info == null ? new String[0] : new String[] {info.getExtension()};
    String[] desc = info == null ? new String[0] : new String[] {info.getDescription()};
    File current = rpo.getFileName() == null ? null : new File(rpo.getFileName());
    return new StarFileSaveChooser(ext, desc, current, rpo.getRootObject());
  }

  @Override
  protected void fileSelected(File selectedFile)
  {
    try
    {
      getRootProcessObject().saveAs(selectedFile.getPath());
    }
    catch (IOException e)
    {
      ErrorManager.getDefault().notify(e);
    }
  }
}
