/*
 * Runs two studies on one simulation through Run All and, from a listener on the first study's
 * state, calls Stop All as soon as that study is running while the second still waits. The checks
 * then expect Run All to report false, the first study to be Interrupted, and the second to be
 * NotStarted with no designs.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.mdx.MdxDesignStudy.StudyState;

/** Stop All during Run All: the study running stops, the studies still waiting do not run. */
public class MdxStopAllStudiesTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void stopAllLeavesTheQueuedStudyNotRun() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Sim", "parameter A = 1\n"
        + "report F = A\n");
    MdxDesignStudy first = TestProjects.study(project, sim, new String[] {"A"}, new String[] {"F"});
    MdxDesignStudy second = TestProjects.study(project, sim, new String[] {"A"}, new String[] {"F"});
    // Each study gets one design-table row, so each has a design to run.
    first.getDesignTable().addNewRow();
    second.getDesignTable().addNewRow();
    MdxDesignStudyManager studies = project.getDesignStudyManager();
    first.addPropertyChangeListener(MdxDesignStudy.STUDY_STATE_KEY, e ->
    {
      // The listener fires on every state change of the first study, but it stops the run on the
      // change to Running alone, so its later change to Interrupted does nothing here.
      if (first.getStudyState() == StudyState.Running)
      {
        assertTrue(second.isWaiting());
        studies.stopAllDesignStudy();
      }
    });

    assertFalse(studies.runAllDesignStudy());

    assertEquals(StudyState.Interrupted, first.getStudyState());
    assertEquals(StudyState.NotStarted, second.getStudyState());
    assertTrue(second.getDesigns().getObjects().isEmpty());
  }
}
