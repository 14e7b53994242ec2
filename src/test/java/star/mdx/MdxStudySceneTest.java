/*
 * Checks the scenes, plots and monitors that a study takes from its reference simulation into each
 * design. The simulation script declares one scene, one plot and two monitors. Setup sweeps X over
 * three values, so each run gives three designs, which designs() returns sorted by index. Tests
 * open design views on a design scene, step them across designs, lock and print them, remove the
 * study scene, and plot one monitor curve per design.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Study scenes, plots and monitors: each design's scenes, snapshots that step through designs, monitors. */
public class MdxStudySceneTest
{
  /**
   * The Drag monitor carries the unit N, which the study monitor takes over.
   */
  private static final String SIM = "parameter X = 1\nreport F = 3 * X\nscene Velocity\nplot Residuals\n"
      + "monitor Iteration\nmonitor Drag [N]\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxReferenceSimulation sim;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe", SIM);
    study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // Three values of X from 0 to 2 give three designs per run.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
  }

  /**
   * Makes a study scene from the reference scene Velocity. The tests rely on the scene, and views
   * opened from it, being named Velocity.
   */
  private MdxStudyScene velocityScene()
  {
    MdxReferenceScene ref = TestProjects.child(sim, MdxReferenceSceneManager.class).getObject("Velocity");
    return study.getStudyScenes().createStudyScene(ref);
  }

  private List<MdxDesign> designs()
  {
    List<MdxDesign> list = new ArrayList<>(study.getDesigns().getObjects());
    // Sorting by design index makes list positions 0, 1 and 2 follow the order the views step
    // through.
    list.sort((a, b) -> a.getIndex() - b.getIndex());
    return list;
  }

  @Test
  public void eachCompletedDesignGetsTheStudysScenesAndPlots()
  {
    MdxStudyScene scene = velocityScene();
    MdxReferencePlot refPlot = TestProjects.child(sim, MdxReferencePlotManager.class).getObject("Residuals");
    MdxStudyPlot plot = study.getStudyPlots().createStudyPlot(refPlot);
    assertEquals("Velocity", scene.getPresentationName());
    assertSame(scene, study.getStudyScenes().getStudyScene("Velocity"));
    assertTrue(study.getStudyScenes().getReferenceSceneGroup().has(scene.getReferenceScene()));
    // With two export formats, each design gets two scenes, which the preferred order returns
    // scene file first and hardcopy second.
    scene.setExportFormats(EnumSet.of(MdxVisFormatEnum.HARDCOPY, MdxVisFormatEnum.SCENEFILE));

    assertTrue(study.runDesignStudy());

    assertTrue(study.canHaveSnapshots());
    for (MdxDesign d : designs())
    {
      List<MdxDesignScene> scenes = new ArrayList<>(d.getDesignScenes().getDesignScenesInPreferredFormatOrder(scene));
      assertEquals(2, scenes.size());
      assertSame(scene, scenes.get(0).getStudyScene());
      assertEquals(MdxVisFormatEnum.SCENEFILE, scenes.get(0).getFormat());
      assertEquals(MdxVisFormatEnum.HARDCOPY, scenes.get(1).getFormat());
      assertEquals(1, d.getDesignPlots().getDesignPlotsInPreferredFormatOrder(plot).size());
    }
    // Opening a design scene creates a view named after the study scene that offers both exported
    // formats as snapshots.
    designs().get(0).getDesignScenes().getObjects().iterator().next().openInNewDesignView(null);
    MdxDesignView view = project.getDesignViewManager().getDesignView("Velocity");
    assertEquals(2, view.getAvailableSnapshotFormats().size());
  }

  @Test
  public void snapshotOpenedFromADesignStepsThroughTheDesigns() throws IOException
  {
    MdxStudyScene scene = velocityScene();
    assertTrue(study.runDesignStudy());
    List<MdxDesign> designs = designs();
    // The view opens on the middle design, at position 1 of the sorted list.
    designs.get(1).getDesignScenes().getObjects().iterator().next().openInNewDesignView(null);

    MdxDesignSceneView view = (MdxDesignSceneView) project.getDesignViewManager().getDesignView("Velocity");
    assertSame(scene, view.getStudyScene());
    assertSame(designs.get(1), view.getDesign());
    assertTrue(view.hasNextDesign());
    view.selectNextDesign();
    assertSame(designs.get(2), view.getDesign());
    // The last design has no next and, after selectFirstDesign, the first has no previous.
    assertFalse(view.hasNextDesign());
    view.selectFirstDesign();
    assertSame(designs.get(0), view.getDesign());
    assertFalse(view.hasPreviousDesign());

    // A locked view ignores design navigation, so selectLastDesign leaves it on the first design.
    view.setIsViewLocked(true);
    view.selectLastDesign();
    assertSame(designs.get(0), view.getDesign());

    File picture = new File(tmp.getRoot(), "velocity.png");
    // The view is printed to a PNG at 320 x 200, and the test reads the file back to check its
    // size.
    view.printAndWait(picture, 1, 320, 200, false, false);
    BufferedImage image = ImageIO.read(picture);
    assertEquals(320, image.getWidth());
    assertEquals(200, image.getHeight());
  }

  @Test
  public void updatingAllViewsMovesTheUnlockedOnesOnly()
  {
    velocityScene();
    assertTrue(study.runDesignStudy());
    List<MdxDesign> designs = designs();
    MdxDesignViewManager views = project.getDesignViewManager();
    MdxDesignView free = views.createDesignSceneView("Free");
    MdxDesignView locked = views.createDesignSceneView("Locked");
    for (MdxDesignView v : List.of(free, locked))
    {
      // Both views point at the Velocity study scene and open on the first design before one of
      // them is locked.
      v.setProperty("StudyScene", study.getStudyScenes().getStudyScene("Velocity"));
      v.openSceneFromDesign(designs.get(0));
    }
    locked.setIsViewLocked(true);

    // Updating all views moves the unlocked view to design 2 and leaves the locked one where it
    // was.
    views.updateAllViewsWithDesign(designs.get(2));

    assertSame(designs.get(2), free.getDesign());
    assertSame(designs.get(0), locked.getDesign());
  }

  @Test
  public void removingAStudySceneRemovesItsDesignScenesAndSnapshots()
  {
    MdxStudyScene scene = velocityScene();
    assertTrue(study.runDesignStudy());
    designs().get(0).getDesignScenes().getObjects().iterator().next().openInNewDesignView(null);

    // Removal cascades: the study scene, its entry in the reference scene group, the designs'
    // scenes and the open view all go.
    study.getStudyScenes().removeStudyScene(scene);

    assertTrue(study.getStudyScenes().getStudyScenes().isEmpty());
    assertTrue(study.getStudyScenes().getReferenceSceneGroup().getObjects().isEmpty());
    assertTrue(designs().get(0).getDesignScenes().isEmpty());
    assertTrue(project.getDesignViewManager().getDesignViews().isEmpty());
  }

  @Test
  public void monitorPlotDrawsACurveForEachDesignInItsOwnColor()
  {
    MdxStudyMonitorManager monitors = study.getStudyMonitors();
    MdxReferenceMonitorManager refs = TestProjects.child(sim, MdxReferenceMonitorManager.class);
    // Putting reference monitors in this group creates the matching study monitors.
    monitors.getReferenceMonitorGroup().setObjects(List.of(refs.getObject("Iteration"), refs.getObject("Drag")));
    assertTrue(study.runDesignStudy());

    // The plot draws Drag against the default x monitor over the default design sets.
    star.common.StarPlot plot = study.createMonitorPlot("Drag", study.getDefaultPerformancePlotDesignSets(),
        monitors.getDefaultXMonitor(), List.of(monitors.getObject("Drag")));

    MdxDataSet ds = (MdxDataSet) plot.getDataSetManager().getDataSets().iterator().next();
    MdxMonitorDrawableDataManager curves = ds.getMonitorDrawableDataManager();
    assertTrue(curves.getActive());
    // There is one curve per design, three in all, each named after its design. setColor changes
    // the line colour of the named curve.
    assertEquals(3, curves.getObjects().size());
    curves.setColor("Design 2", java.awt.Color.RED);
    assertEquals(java.awt.Color.RED, curves.getObject("Design 2").getLineStyle().getColor());
  }

  @Test
  public void selectedReferenceMonitorsBecomeStudyMonitors()
  {
    MdxStudyMonitorManager monitors = study.getStudyMonitors();
    MdxReferenceMonitorManager refs = TestProjects.child(sim, MdxReferenceMonitorManager.class);

    monitors.getReferenceMonitorGroup().setObjects(List.of(refs.getObject("Iteration"), refs.getObject("Drag")));

    assertEquals(2, monitors.getStudyMonitors().size());
    MdxStudyMonitor x = monitors.getDefaultXMonitor();
    // The default x monitor is the one linked to the Iteration reference monitor.
    assertSame(refs.getObject("Iteration"), x.getReferenceMonitor());
    MdxStudyMonitor drag = monitors.getObject("Drag");
    assertEquals("N", drag.getUnits().getPresentationName());

    // Removing the study monitor also takes its reference monitor out of the group.
    monitors.removeStudyMonitor(drag);
    assertFalse(monitors.getReferenceMonitorGroup().has(refs.getObject("Drag")));
    assertNull(monitors.getObject("Drag"));
  }
}
