/*
 * Exercises the snapshot window toolbar on a sweep of three designs: the First and Last actions
 * that move a snapshot between designs, and the animation director that plays a scene's saved
 * states. The @Before method runs the study before each test and keeps the designs sorted by
 * index. The snapshot helper opens a named design scene and fetches its view by that name. The
 * tests call enableInternal with the window before performAction, and read isEnabled after it.
 */
package star.mdx.actions.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

import star.mdx.*;
import star.mdx.ui.MdxSceneView;

/** The toolbar on snapshot windows: design stepping, and animating a design's scene through its director. */
public class MdxSnapshotToolbarTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private List<MdxDesign> designs;

  /** Three designs, each with a scene Vortex of a transient run (4 states saved) and a steady scene Mesh. */
  @Before
  public void runStudy() throws Exception
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nreport F = 3 * X\nscene Vortex\nanimation Vortex = 4\nscene Mesh\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // X from 0 to 2 at resolution 3 gives the three designs X = 0, 1 and 2.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
    MdxReferenceSceneManager scenes = TestProjects.child(sim, MdxReferenceSceneManager.class);
    study.getStudyScenes().createStudyScene(scenes.getObject("Vortex"));
    study.getStudyScenes().createStudyScene(scenes.getObject("Mesh"));
    assertTrue(study.runDesignStudy());
    designs = new ArrayList<>(study.getDesigns().getObjects());
    // Sorting by index makes designs.get(i) the i-th design, whatever order getObjects returns.
    designs.sort((a, b) -> a.getIndex() - b.getIndex());
  }

  /** A new snapshot of design d's scene of that name. */
  private MdxDesignSceneView snapshot(MdxDesign d, String scene)
  {
    d.getDesignScenes().getObject(scene).openInNewDesignView(null);
    return (MdxDesignSceneView) project.getDesignViewManager().getDesignView(scene);
  }

  @Test
  public void firstAndLastStepTheDesignOfTheSnapshotsScene()
  {
    // Starting at the middle design leaves a step each way, so both Last and First have somewhere
    // to go.
    MdxDesignView snapshot = snapshot(designs.get(1), "Vortex");
    MdxSceneView window = new MdxSceneView(snapshot);

    MdxSceneLastAction last = SystemAction.get(MdxSceneLastAction.class);
    last.enableInternal(window);
    assertTrue(last.isEnabled());
    last.performAction();
    assertSame(designs.get(2), snapshot.getDesign());
    // Re-evaluated at the last design, Last must be disabled because there is no later design.
    last.enableInternal(window);
    assertFalse(last.isEnabled());

    MdxSceneFirstAction first = SystemAction.get(MdxSceneFirstAction.class);
    first.enableInternal(window);
    first.performAction();
    assertSame(designs.get(0), snapshot.getDesign());
  }

  @Test
  public void theDirectorPlaysAndStepsTheSavedStatesOnlyWhereThereAreSome() throws Exception
  {
    MdxDesignSceneView vortex = snapshot(designs.get(0), "Vortex");
    assertTrue(vortex.hasSomethingToAnimate());
    MdxAnimationDirector director = vortex.getAnimationDirector();
    director.start();
    // Waits for playing to begin, for at most 1000 polls of 10 ms, about ten seconds.
    for (int i = 0; i < 1000 && !director.getIsPlaying(); i++)
    {
      Thread.sleep(10);
    }
    assertTrue(director.getIsPlaying());
    director.pause();
    director.setTime(0);
    // With time at 0, one step backwards lands on frame 3, the last of the 4 saved states numbered
    // 0 to 3.
    director.step(MdxAnimationDirector.BACKWARDS);
    assertEquals(3, vortex.getInt("AnimationFrame"));
    // stop(true) ends playback and puts the frame back to 0, as the next two asserts require.
    director.stop(true);
    assertFalse(director.getIsPlaying());
    assertEquals(0, vortex.getInt("AnimationFrame"));

    MdxDesignSceneView mesh = snapshot(designs.get(0), "Mesh");
    // Mesh has no animation line in the simulation text, so it has nothing to animate and its
    // animation manager refuses to start.
    assertFalse(mesh.hasSomethingToAnimate());
    assertFalse(mesh.getAnimationManager().start());
  }
}
