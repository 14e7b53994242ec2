/*
 * A project is built through the desktop, saved to a .dmprj file and reopened, and the reopened
 * copy is checked against what was set. The project gets an artifact directory and two flags, and
 * a Wing simulation with units feeds a sweep study with a maximized objective, which is run. The
 * test saves with saveAs, changes one flag and saves again through MdxSaveAction, so both save
 * paths must reach the file. values lists Lift per design in iteration order, so equal lists also
 * require the same design order after reopening.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

import star.coremodule.RootProcessObject;
import star.mdx.actions.menu.MdxSaveAction;

/** A project saved to its .dmprj file opens again with what was set in it. */
public class MdxProjectFileTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /**
   * Looks each report up by name in every design, in the study's design order; a design lacking
   * the report is not handled.
   */
  private static List<Double> values(MdxDesignStudy study, String report)
  {
    List<Double> values = new ArrayList<>();
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      values.add(d.getDesignReports().getObject(report).getQuantity().getRawValue());
    }
    return values;
  }

  @Test
  public void savedProjectOpensWithWhatWasSet() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    File artifacts = tmp.newFolder("artifacts");
    project.setProjectArtifactDirectory(artifacts.getPath());
    project.setAutoSaveOnDesignCompletion(true);
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Wing",
        "parameter Angle [deg] = 2\nparameter Chord [m] = 1\nreport Lift [N] = 10*Angle*Chord\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"Angle", "Chord"},
        new String[] {"Lift"});
    study.setPresentationName("Wing Sweep");
    TestProjects.type(study, MdxSweepStudyType.class);
    // Three Angle values by two Chord values give the six designs checked below.
    TestProjects.range(study.getStudyParameters().getStudyParameter("Angle"), 0.0, 4.0, 3);
    TestProjects.range(study.getStudyParameters().getStudyParameter("Chord"), 1.0, 2.0, 2);
    MdxStudyResponse lift = study.getStudyResponses().getStudyResponse("Lift");
    lift.setIsObjective(true);
    lift.getStudyObjective().setGoalType(MdxStudyObjective.GoalType.MAXIMUM);
    assertTrue(study.runDesignStudy());
    File file = new File(tmp.getRoot(), "wing.dmprj");
    // saveAs binds the project to this file, so the later Save action writes there too.
    rpo.saveAs(file.getPath());
    project.setKeepTemporaryArtifacts(true); // changed after the first save: kept by Save
    SystemAction.get(MdxSaveAction.class).performAction();

    MdxProject reopened = (MdxProject) desktop.open(file.getPath()).getRootObject();

    // A different instance proves the values below come from the file, not from memory.
    assertNotSame(project, reopened);
    assertEquals(artifacts.getPath(), reopened.getProjectArtifactDirectory());
    assertTrue(reopened.getAutoSaveOnDesignCompletion());
    assertTrue(reopened.getKeepTemporaryArtifacts());
    assertEquals(sim.getSimFile(), reopened.getReferenceSimulationManager().getReferenceSimulation("Wing").getSimFile());
    MdxDesignStudy again = reopened.getDesignStudyManager().getDesignStudy("Wing Sweep");
    assertTrue(again.getStudyType() instanceof MdxSweepStudyType);
    MdxStudyParameter angle = again.getStudyParameters().getStudyParameter("Angle");
    assertEquals(4.0, angle.getMaximumQuantity().getRawValue(), 0.0);
    // The units given in the simulation file, here degrees, must survive the round trip.
    assertEquals("deg", angle.getMaximumQuantity().getUnits().getPresentationName());
    assertEquals(3, angle.getContinuousParameterValue().getResolution());
    MdxStudyResponse liftAgain = again.getStudyResponses().getStudyResponse("Lift");
    assertTrue(liftAgain.getIsObjective());
    assertEquals(MdxStudyObjective.GoalType.MAXIMUM, liftAgain.getStudyObjective().getGoalType());
    // Compares run results in design order, not just counts.
    assertEquals(values(study, "Lift"), values(again, "Lift"));
    assertEquals(6, values(again, "Lift").size());
    // The all-designs set must hold as many designs after reopening as before.
    assertEquals(new ArrayList<>(study.getDesignSets().getAllDesignSet().getDesigns()).size(),
        again.getDesignSets().getAllDesignSet().getDesigns().size());
  }
}
