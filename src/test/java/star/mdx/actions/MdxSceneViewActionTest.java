/*
 * Checks that the scene-view action can save a snapshot's camera and later restore it. A
 * one-parameter sweep with a Velocity scene is run, its only design scene is opened in a design
 * view, and the view is wrapped in a context-aware action. Before each press,
 * TestDialogs.answerNext names the choice the next dialog gets, and the press itself runs on the
 * Swing thread. The camera is reset and saved, then rotated, then restored by picking the saved
 * view, and its Position property must come back to the saved value.
 */
package star.mdx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;

import javax.swing.Action;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.mdx.MdxDesignSceneView;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSceneManager;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestDialogs;
import star.mdx.TestProjects;

/** Save-Restore-Select Views (MdxSceneViewAction) on a snapshot. */
public class MdxSceneViewActionTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void aSavedViewIsRestoredAfterARotation() throws Exception
  {
    MdxProject project = (MdxProject) desktop.open(null).getRootObject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nreport F = 3 * X\nscene Velocity\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    study.getStudyScenes().createStudyScene(
        TestProjects.child(sim, MdxReferenceSceneManager.class).getObject("Velocity"));
    // The study must run so that a design, with its design scene, exists to open.
    assertTrue(study.runDesignStudy());
    study.getDesigns().getObjects().iterator().next().getDesignScenes().getObjects().iterator().next()
        .openInNewDesignView(null);
    // The view opened just above is found by the scene's name, Velocity.
    MdxDesignSceneView view = (MdxDesignSceneView) project.getDesignViewManager().getDesignView("Velocity");
    // The singleton lookup binds the action to this one view, which actionPerformed then acts on.
    Action views = SystemAction.get(MdxSceneViewAction.class).createContextAwareInstance(Lookups.singleton(view));
    Runnable press = () -> views.actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, ""));
    // Resetting gives a known camera Position to save and later compare against.
    view.resetCamera();
    Object saved = view.getCurrentView().getProperty("Position");

    TestDialogs.answerNext("Save View");
    // invokeAndWait returns only after the action has run on the Swing thread, so the view is
    // saved before the rotation.
    EventQueue.invokeAndWait(press);
    view.rotateCameraVertical(90);
    // The rotation must change Position, or the final equality would pass without any restore.
    assertNotEquals(saved, view.getCurrentView().getProperty("Position"));

    TestDialogs.answerNext("View"); // the saved view, by its name
    EventQueue.invokeAndWait(press);
    assertEquals(saved, view.getCurrentView().getProperty("Position"));
  }
}
