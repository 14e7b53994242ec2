// Stand-in for STAR-CCM+'s AppendFileNamesPanel: a file chooser accessory asking to append or replace the names.
package star.coremodule.beaninfo;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class AppendFileNamesPanel extends JPanel
{
  private final JCheckBox append = new JCheckBox("Append file names");

  public AppendFileNamesPanel(boolean appendByDefault)
  {
    super(new BorderLayout());
    append.setSelected(appendByDefault);
    add(append, BorderLayout.NORTH);
  }

  public boolean shouldAppendFileNames()
  {
    return append.isSelected();
  }
}
