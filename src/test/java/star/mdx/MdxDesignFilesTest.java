package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The files a run leaves in each design's folder: its log and its saved simulation, which reads as a simulation. */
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

  @Test
  public void runLeavesEachDesignsLogAndItsSimulationWithItsValues() throws IOException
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
    MdxReferenceSimulation saved = project.getReferenceSimulationManager()
        .readReferenceSimulation(new File(last.getDirPath(), last.getSimFileName()).getPath());
    MdxReferenceParameterManager parameters = TestProjects.child(saved, MdxReferenceParameterManager.class);
    String folder = parameters.getReferenceParameterFolders().iterator().next().getName();
    assertEquals(2.0, ((MdxScalarParameter) parameters.getReferenceParameter(folder, "X")).getQuantity().getRawValue(),
        0.0);
    assertEquals("m", ((MdxScalarParameter) parameters.getReferenceParameter(folder, "X")).getQuantity().getUnits()
        .getPresentationName());
    assertEquals(1, TestProjects.child(saved, MdxReferenceSceneManager.class).getOwnedObjects().size());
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
  }
}
