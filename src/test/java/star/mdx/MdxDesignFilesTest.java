package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoProperty;
import star.base.neo.StringVector;

/** The files a run leaves in each design's folder: its log and its saved simulation. */
public class MdxDesignFilesTest
{
  private static final String SIM = "parameter X [m] = 1\nparameter Y = 2\nreport F = X^2 + 3*Y\nscene Velocity\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Square", SIM);
    study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 2);
  }

  /** What MdxOpenDesignSimulationInPostAfterModeAction sends once its dialog is confirmed. */
  private static NeoProperty openForPostProcessing(MdxDesign design)
  {
    NeoProperty args = new NeoProperty();
    args.put("ServerCommandOptions", new StringVector());
    return design.execute("MdxPostAfterCommands.OpenDesignSimulationPostAfterSession", args);
  }

  @Test
  public void runLeavesEachDesignsLogAndSimulationWhichPostProcessingOpens() throws IOException
  {
    project.save(new File(tmp.getRoot(), "Project.dmprj"));

    assertTrue(study.runDesignStudy());

    for (MdxDesign d : study.getDesigns().getObjects())
    {
      File log = new File(d.getDirPath(), d.getLogFileName());
      assertTrue(Files.readString(log.toPath(), StandardCharsets.UTF_8).contains(d.getPresentationName() + ": completed."));
      assertTrue(new File(d.getDirPath(), d.getSimFileName()).isFile());
    }
    MdxDesign last = study.getDesigns().getObject("Design 2");
    assertEquals("Design_Study_Design_2.sim", last.getSimFileName());
    NeoProperty open = openForPostProcessing(last);
    assertTrue(open.getBoolean("Status"));

    MdxReferenceSimulation served = project.getReferenceSimulationManager()
        .connectAndLoadReferenceSimulation(open.getString("Host"), open.getInt("Port"));

    MdxReferenceParameterManager parameters = TestProjects.child(served, MdxReferenceParameterManager.class);
    String folder = parameters.getReferenceParameterFolders().iterator().next().getName();
    assertEquals(2.0, ((MdxScalarParameter) parameters.getReferenceParameter(folder, "X")).getQuantity().getRawValue(),
        0.0);
    assertEquals("m", ((MdxScalarParameter) parameters.getReferenceParameter(folder, "X")).getQuantity().getUnits()
        .getPresentationName());
    assertEquals(1, TestProjects.child(served, MdxReferenceSceneManager.class).getOwnedObjects().size());
    String text = Files.readString(new File(last.getDirPath(), last.getSimFileName()).toPath(), StandardCharsets.UTF_8);
    assertTrue(text.contains("# F = 10.0\n"));
  }

  @Test
  public void designsOfAProjectWithoutArtifactFolderGetNoFiles()
  {
    assertTrue(study.runDesignStudy());

    MdxDesign d = study.getDesigns().getObjects().iterator().next();
    assertTrue(d.getLogFileName().isEmpty());
    assertTrue(d.getSimFileName().isEmpty());
    assertFalse(openForPostProcessing(d).getBoolean("Status"));
  }
}
