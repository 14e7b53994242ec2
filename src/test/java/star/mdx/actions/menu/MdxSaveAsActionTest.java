package star.mdx.actions.menu;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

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
    List<Throwable> reported = new ArrayList<>();
    Handler log = new Handler()
    {
      @Override
      public void publish(LogRecord r)
      {
        reported.add(r.getThrown());
      }

      @Override
      public void flush()
      {
      }

      @Override
      public void close()
      {
      }
    };
    Logger.getLogger("").addHandler(log); // the ErrorManager's log
    try
    {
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
      }.performAction();
    }
    finally
    {
      Logger.getLogger("").removeHandler(log);
    }
    assertTrue(reported.stream().anyMatch(IOException.class::isInstance));
  }
}
