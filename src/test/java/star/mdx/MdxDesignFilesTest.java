/*
 * Checks what a study run writes for each design. With the project saved to a file, every design
 * gets a log holding its completion line and a saved simulation file. The last design's file must
 * read back as a reference simulation with its own X value and units, its scene and its report
 * value. With an unsaved project, designs get empty file names.
 */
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
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    study = TestProjects.square(tmp.getRoot(), 2);
    project = study.getMdxProject();
  }

  @Test
  public void runLeavesEachDesignsLogAndItsSimulationWithItsValues() throws IOException
  {
    // Saving gives the project a location on disk; the second test leaves it unsaved and expects
    // no files.
    project.save(new File(tmp.getRoot(), "Project.dmprj"));

    assertTrue(study.runDesignStudy());

    for (MdxDesign d : study.getDesigns().getObjects())
    {
      File log = new File(d.getDirPath(), d.getLogFileName());
      assertTrue(Files.readString(log.toPath(), StandardCharsets.UTF_8).contains(d.getPresentationName() + ": completed."));
      assertTrue(new File(d.getDirPath(), d.getSimFileName()).isFile());
    }
    MdxDesign last = study.getDesigns().getObject("Design 4");
    // Here the name joins the study name and design name with spaces turned to underscores:
    // "Design Study" and "Design 4" give Design_Study_Design_4.sim.
    assertEquals("Design_Study_Design_4.sim", last.getSimFileName());
    MdxReferenceSimulation saved = project.getReferenceSimulationManager()
        .readReferenceSimulation(new File(last.getDirPath(), last.getSimFileName()).getPath());
    MdxReferenceParameterManager parameters = TestProjects.child(saved, MdxReferenceParameterManager.class);
    String folder = parameters.getReferenceParameterFolders().iterator().next().getName();
    // The saved simulation must carry Design 4's own X, 2.0 in metres, not the reference value.
    assertEquals(2.0, ((MdxScalarParameter) parameters.getReferenceParameter(folder, "X")).getQuantity().getRawValue(),
        0.0);
    assertEquals("m", ((MdxScalarParameter) parameters.getReferenceParameter(folder, "X")).getQuantity().getUnits()
        .getPresentationName());
    assertEquals(1, TestProjects.child(saved, MdxReferenceSceneManager.class).getOwnedObjects().size());
    String text = Files.readString(new File(last.getDirPath(), last.getSimFileName()).toPath(), StandardCharsets.UTF_8);
    // The report value, 13.0, is written into the file as a "# F = ..." comment line.
    assertTrue(text.contains("# F = 13.0\n"));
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
