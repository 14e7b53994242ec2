// Stand-in for STAR-CCM+'s ServerFileEditor: a property editor of a file on the server (this process's file system).
package star.coremodule.beaninfo;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.io.File;

import javax.swing.JFileChooser;

public class ServerFileEditor extends PropertyEditorSupport
{
  @Override
  public String getAsText()
  {
    Object v = getValue();
    return v instanceof File ? ((File) v).getPath() : v == null ? "" : v.toString();
  }

  @Override
  public void setAsText(String text)
  {
    setValue(new File(text));
  }

  @Override
  public boolean supportsCustomEditor()
  {
    return true;
  }

  @Override
  public Component getCustomEditor()
  {
    JFileChooser chooser = new JFileChooser();
    Object v = getValue();
    if (v instanceof File)
    {
      chooser.setSelectedFile((File) v);
    }
    chooser.setControlButtonsAreShown(false);
    chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, e ->
    {
      if (e.getNewValue() instanceof File)
      {
        setValue(e.getNewValue());
      }
    });
    return chooser;
  }
}
