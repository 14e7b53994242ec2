/*
 * Rewrites a reference simulation's file after a study is built on it and calls update. Results
 * re-evaluated afterwards must follow the new file, and parameters or reports the file dropped
 * must show up as errors attached to the study objects linked to them. Reading a file that does
 * not exist must throw and leave the manager empty.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoException;

/** Updating a reference simulation from its edited file (what it lost is unlinked); reading a file that is not one. */
public class MdxReferenceSimulationUpdateTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void updateKeepsTheStudyLinkedAndGivesNewValues() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Sim",
        "parameter A = 1\nreport F = 10*A\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"A"}, new String[] {"F"});
    study.getDesignTable().addNewRow();
    assertTrue(study.runDesignStudy());
    // Overwrites the file readSimulation wrote; with A = 1, F goes from 10 * 1 = 10 to 20 * 1 =
    // 20.
    Files.writeString(new File(tmp.getRoot(), "Sim.sim").toPath(), "parameter A = 1\nreport F = 20*A\n");

    sim.update();

    // The existing designs are re-evaluated from the updated simulation rather than run again.
    assertTrue(study.updateDesignResults(new ArrayList<>(study.getDesigns().getObjects())));
    MdxDesign design = study.getDesigns().getObjects().iterator().next();
    assertEquals(20.0, design.getDesignReports().getObjects().iterator().next().getQuantity().getRawValue(), 1e-12);
  }

  @Test
  public void validateAfterAnUpdateListsTheDroppedParameterAndReportAsUnlinked() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Sim",
        "parameter A = 1\nparameter B = 2\nreport F = 10*A\nreport G = B\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"A", "B"}, new String[] {"F", "G"});
    // B and G are dropped from the file while the study still uses them.
    Files.writeString(new File(tmp.getRoot(), "Sim.sim").toPath(), "parameter A = 1\nreport F = 10*A\n");

    sim.update();

    // validate(true) must fail, and the errors it leaves are gathered for the study and its
    // children.
    assertFalse(study.validate(true));
    List<ClientServerObject> unlinked = new ArrayList<>();
    project.getManagerManager().get(MdxObjectErrorManager.class).getObjectAndChildrenErrorsFor(study)
        .forEach(e -> unlinked.add(e.getAttachTo()));
    // Errors are expected on parameter B and response G only, in that order.
    assertEquals(List.of(study.getStudyParameters().getStudyParameter("B"),
        study.getStudyResponses().getStudyResponse("G")), unlinked);
  }

  @Test
  public void missingFileLeavesNoSimulation()
  {
    MdxProject project = TestProjects.newProject();
    try
    {
      project.getReferenceSimulationManager().readReferenceSimulation(new File(tmp.getRoot(), "No.sim").getPath());
      fail("a missing file was read");
    }
    catch (NeoException e)
    {
      // The failed read must not leave a half-read simulation in the manager.
      assertTrue(project.getReferenceSimulationManager().getObjects().isEmpty());
    }
  }
}
