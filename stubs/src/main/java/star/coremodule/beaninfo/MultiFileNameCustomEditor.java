// Stand-in for STAR-CCM+'s MultiFileNameCustomEditor: a Swing panel to edit a list of file names, one a line.
package star.coremodule.beaninfo;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class MultiFileNameCustomEditor extends JPanel
{
  private final JTextArea text = new JTextArea(10, 40);

  public MultiFileNameCustomEditor(String joinedFileNames)
  {
    super(new BorderLayout());
    List<String> lines = new ArrayList<>();
    for (File f : FileStringJoiner.splitStringToFiles(joinedFileNames))
    {
      lines.add(f.getPath());
    }
    text.setText(String.join("\n", lines));
    add(new JScrollPane(text), BorderLayout.CENTER);
  }

  /** The edited files (a Collection of File). */
  public Object getValue()
  {
    List<File> files = new ArrayList<>();
    for (String line : text.getText().split("\n"))
    {
      if (!line.trim().isEmpty())
      {
        files.add(new File(line.trim()));
      }
    }
    return files;
  }
}
