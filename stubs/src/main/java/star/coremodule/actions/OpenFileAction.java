// Stand-in for STAR-CCM+'s OpenFileAction: opens a project or simulation file in this client.
package star.coremodule.actions;

import java.io.File;

import star.base.neo.NeoFileChooser;
import star.coremodule.ui.OpenOptionsDialog;
import star.coremodule.ui.StarFileOpenChooser;
import star.locale.annotation.StarAction;

@StarAction(display = "Open...")
public class OpenFileAction extends FileChooserAction
{
  /** Title of the dialog that opens a simulation file. */
  public static final String OPEN_SIM = "Open Simulation";

  @Override
  protected NeoFileChooser createFileChooser()
  {
    return new StarFileOpenChooser(new String[] {"sim"}, new String[] {"Simulation files (*.sim)"}, null, null);
  }

  @Override
  protected void fileSelected(File selectedFile)
  {
    new OpenOptionsDialog(OPEN_SIM, true, true, selectedFile.getAbsolutePath(), null, false, null, null).show(null);
  }
}
