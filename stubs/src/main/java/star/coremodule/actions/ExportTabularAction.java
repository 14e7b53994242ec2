// Stand-in for STAR-CCM+'s ExportTabularAction: writes the selected object's table to a CSV file.
package star.coremodule.actions;

import java.io.File;

import star.base.neo.NeoFileChooser;
import star.common.TableDataExport;
import star.coremodule.ui.StarFileSaveChooser;
import star.locale.annotation.StarAction;

@StarAction(display = "Export...")
public class ExportTabularAction extends FileChooserAction
{
  @Override
  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled && lookupObject(TableDataExport.class) != null);
  }

  @Override
  protected NeoFileChooser createFileChooser()
  {
    return new StarFileSaveChooser(new String[] {"csv"}, new String[] {"Comma Separated Values files (*.csv)"},
        null, getRootProcessObject() == null ? null : getRootProcessObject().getRootObject());
  }

  @Override
  protected void fileSelected(File selectedFile)
  {
    TableDataExport t = lookupObject(TableDataExport.class);
    if (t != null)
    {
      t.export(selectedFile, ",");
    }
  }
}
