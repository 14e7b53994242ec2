package star.mdx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.coremodule.RootProcessObject;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.TestProjects;

/** Auto Save: an operation on the project (a macro played) ends by saving it while the project's setting is on. */
public class MdxAutoSaveTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /** Plays macro as File > Play Macro does; returns when its operation has finished (actions updated twice). */
  private static void play(MdxProcessObject mpo, File macro) throws InterruptedException
  {
    // The property changes once when the operation starts and once when it ends, so a count of two
    // makes the wait last until the operation, and any save at its end, has finished.
    CountDownLatch startAndFinish = new CountDownLatch(2);
    PropertyChangeListener l = e -> startAndFinish.countDown();
    mpo.addPropertyChangeListener(RootProcessObject.COOKIES_PROPERTY, l);
    mpo.playMacroOperation(macro, true);
    assertTrue(startAndFinish.await(60, TimeUnit.SECONDS));
    // Removed so that this latch is not counted down by the next play's updates.
    mpo.removePropertyChangeListener(RootProcessObject.COOKIES_PROPERTY, l);
  }

  private static int savedStudies(File file)
  {
    // A new project read from the file, so the count is what was saved, not what the open project
    // holds.
    return new MdxProject(file.getPath()).getDesignStudyManager().getObjects().size();
  }

  @Test
  public void aPlayedMacroIsSavedAtItsEndOnlyWithAutoSaveOn() throws Exception
  {
    File file = new File(tmp.getRoot(), "auto.dmprj");
    File macro = new File(tmp.getRoot(), "AddStudy.java");
    Files.writeString(macro.toPath(), "public class AddStudy extends star.mdx.MdxMacro\n{\n  public void execute()\n"
        + "  {\n    getActiveMdxProject().getDesignStudyManager().createDesignStudy();\n  }\n}\n");
    MdxProcessObject mpo = (MdxProcessObject) desktop.open(null);
    assertTrue(mpo.getIsAutoSaveEnabled()); // the module's default for a new project
    // Saved once with no studies, so with auto save off the file keeps 0 studies after the first
    // play.
    mpo.saveAs(file.getPath());
    mpo.setIsAutoSaveEnabled(false);
    play(mpo, macro);
    assertEquals(0, savedStudies(file));

    mpo.setIsAutoSaveEnabled(true);
    play(mpo, macro);
    // The save at the end of the second play writes both studies: 1 left unsaved by the first
    // play, plus 1 from this play.
    assertEquals(2, savedStudies(file));
  }
}
