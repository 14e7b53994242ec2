/*
 * Covers three project features: a study's macro files, finding and deleting artifact folders no
 * study or design owns, and a remote connection that the project opens to its own server.
 * makeStudy builds a one-parameter, one-response study from SIM before each test. The artifact
 * test runs the study, saves the project, then makes extra folders beside the real design folder.
 * The folders that are not the design's own must be reported and removed, while the design folder
 * must survive. The connection test sends a command to the same process and checks that closing
 * ends the connection.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoException;
import star.base.neo.NeoProperty;
import star.mdx.MdxMacroFile.MacroInsertionPoint;

/** Macro files of a study, cleaning the project's unreachable artifacts, and a "remote" connection to itself. */
public class MdxProjectFilesTest
{
  /**
   * One parameter X and one report F equal to X.
   */
  private static final String SIM = "parameter X = 1\nreport F = X\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Sim", SIM);
    study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
  }

  @Test
  public void macroFileIsAddedAndUpdated()
  {
    MdxMacroFileManager macros = study.getStudySettings().getMacroFiles();
    // The presentation name is taken from the file name without folder or .java, so
    // "macros/Refine.java" becomes "Refine".
    MdxMacroFile m = macros.createMacroFile(MacroInsertionPoint.BEFORE_MESHING, "macros/Refine.java");

    assertEquals("Refine", m.getPresentationName());
    assertEquals(MacroInsertionPoint.BEFORE_MESHING, m.getMacroInsertionPoint());
    assertTrue(macros.getChildren().contains(m));

    // The three vectors are read as parallel lists matched by index (name, insertion point value,
    // file name); the entry named Refine updates the existing object m in place.
    macros.updateMacroFiles(new Vector<>(Arrays.asList("Refine")),
        new Vector<>(Arrays.asList(MacroInsertionPoint.BEFORE_RESULTS.getValue())),
        new Vector<>(Arrays.asList("macros/Refine2.java")));

    assertEquals(MacroInsertionPoint.BEFORE_RESULTS, m.getMacroInsertionPoint());
    assertEquals("macros/Refine2.java", m.getMacroFileName());
  }

  @Test
  public void studyEvaluatedBySurrogatesTakesNoMacros()
  {
    MdxMacroFileManager macros = study.getStudySettings().getMacroFiles();
    // A study evaluated by surrogates runs no simulation, so it allows no insertion points and
    // creating a macro must throw without adding one.
    study.setResponseEvaluationMethod(MdxDesignStudy.ResponseEvaluationMethod.SURROGATES);

    assertTrue(macros.getAllowedMacroInsertionPoints().isEmpty());
    try
    {
      macros.createMacroFile(MacroInsertionPoint.BEFORE_RUNNING, "Run.java");
      fail("a macro was added to a study without simulations");
    }
    catch (NeoException e)
    {
      assertTrue(macros.getMacroFiles().isEmpty());
    }
  }

  @Test
  public void artifactsOfNoStudyOrDesignAreFoundAndDeleted() throws IOException
  {
    // One design row gives exactly one design, and so one design folder.
    study.getDesignTable().addNewRow();
    assertTrue(study.runDesignStudy());
    project.setProjectArtifactDirectory(tmp.getRoot().getPath());
    assertTrue(project.getUnreachableArtifacts().isEmpty()); // never saved: no artifact folder
    project.save(new File(tmp.getRoot(), "Project.dmprj"));
    MdxDesign design = study.getDesigns().getObjects().iterator().next();
    File kept = new File(design.getDirPath());
    // Design folders sit inside a study folder, so two levels up is the folder holding the
    // studies.
    File base = kept.getParentFile().getParentFile();
    File oldStudy = new File(base, "Removed Study");
    File oldDesign = new File(kept.getParentFile(), "Removed Design");
    for (File dir : new File[] {kept, oldStudy, oldDesign})
    {
      // mkdirs returns false for a folder that already exists, so this also requires that the run
      // left no design folder behind.
      assertTrue(dir.mkdirs());
    }
    // A file inside makes the deletion deal with a non-empty folder.
    assertTrue(new File(oldDesign, "run.log").createNewFile());

    List<String> unreachable = project.getUnreachableArtifacts();

    // Both stray folders are expected in this exact order, the design folder before the study
    // folder, and the real design folder not at all.
    assertEquals(Arrays.asList(oldDesign.getPath(), oldStudy.getPath()), unreachable);
    // The real design folder is reachable, so asking to delete it fails and leaves it in place.
    assertFalse(project.deleteUnreachableArtifacts(Arrays.asList(kept.getPath())));
    assertTrue(kept.isDirectory());
    assertTrue(project.deleteUnreachableArtifacts(unreachable));
    assertFalse(oldDesign.exists());
    assertFalse(oldStudy.exists());
    assertTrue(kept.isDirectory());
  }

  @Test
  public void remoteConnectionReachesOnlyThisProcess()
  {
    RemoteConnectionManager connections = project.get(RemoteConnectionManager.class);
    // Connects to this project's own server port, so commands are answered by the same process.
    RemoteConnection c = connections.ConnectToRemoteServer(study, "localhost", project.getServer().getServerPort());

    assertTrue(c.isConnected());
    assertSame(c, connections.getRemoteConnection(study));
    project.setProjectArtifactDirectory(tmp.getRoot().getPath());
    // The answer must echo the artifact directory set just before, showing the command ran against
    // this project.
    NeoProperty answer = c.sendCommand("GetMdxProjectArtifactDirPath", new NeoProperty());
    assertTrue(answer.getBoolean("status"));
    assertEquals(tmp.getRoot().getPath(), answer.getString("mdxProjectArtifactDirPath"));
    // Shutting down is refused, as the server is this very process.
    assertFalse(c.shutdownRemoteServer());

    assertTrue(c.closeRemoteServerConnection());
    assertFalse(c.isConnected());
    // After closing, a command can no longer be sent and a new connection elsewhere fails.
    assertFalse(c.sendNoResponseCommand("GetMdxProjectArtifactDirPath", new NeoProperty()));
    assertFalse(c.connectToRemoteServer("elsewhere.example.com", 47827));
  }
}
