/*
 * Opens a scene snapshot from a run design, then clears the study. The snapshot stays open and
 * must report nothing to animate rather than refer to its deleted design.
 */
package star.mdx;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A snapshot stays open when its study is cleared: the toolbar's animation asks it about its deleted design. */
public class MdxClearedStudySnapshotTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void aSnapshotOfAClearedStudyHasNothingToAnimate() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nreport F = 3 * X\nscene Vortex\nanimation Vortex = 4\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 2);
    study.getStudyScenes().createStudyScene(TestProjects.child(sim, MdxReferenceSceneManager.class).getObject("Vortex"));
    assertTrue(study.runDesignStudy());
    // Opens the first design's Vortex scene in a new view, which the view manager then holds under
    // the name "Vortex".
    study.getDesigns().getObjects().iterator().next().getDesignScenes().getObject("Vortex").openInNewDesignView(null);
    MdxDesignSceneView snapshot = (MdxDesignSceneView) project.getDesignViewManager().getDesignView("Vortex");
    assertTrue(snapshot.hasSomethingToAnimate());

    assertTrue(study.clearDesignStudy());
    // After clearing, the design behind the snapshot is gone, so the same query must answer false.
    assertFalse(snapshot.hasSomethingToAnimate());
  }
}
