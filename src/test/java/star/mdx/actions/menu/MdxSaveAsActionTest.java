package star.mdx.actions.menu;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.logging.LogRecord;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoFileChooser;
import star.mdx.TestProjects;

/** Save As to a file that cannot be written: the error goes to the ErrorManager, as Save's do, and is not thrown. */
public class MdxSaveAsActionTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void aFileThatCannotBeWrittenIsReported() throws Exception
  {
    desktop.open(null);
    File target = new File(tmp.newFile("afile"), "x.dmprj"); // under a regular file
    List<LogRecord> reported = TestProjects.logged(() -> // the ErrorManager's log
        new MdxSaveAsAction()
        {
          @Override
          protected NeoFileChooser createFileChooser()
          {
            return new NeoFileChooser()
            {
              {
                setDialogType(SAVE_DIALOG);
              }

              @Override
              public int showSaveDialog(Component parent)
              {
                setSelectedFile(target); // the user's choice
                return APPROVE_OPTION;
              }
            };
          }
        }.performAction());
    // An IOException among the logged records shows the failure was reported; if it had been
    // thrown, the test would have failed before this line.
    assertTrue(reported.stream().map(LogRecord::getThrown).anyMatch(IOException.class::isInstance));
  }
}
