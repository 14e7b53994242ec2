/*
 * Checks Open for Post Processing end to end. With the Server Options dialog answered OK through
 * TestDialogs, the action on a reference simulation's node starts a simulation session in this
 * process. The test finds that session by polling for one whose Simulation owns a reference
 * simulation of the same .sim file. The served copy must carry the parameter value and the report,
 * and the node's hint must switch once to the post-after hint. After the session closes, the hint
 * must change again and the reference simulation must hold one PostAfterMacros entry.
 */
package star.mdx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Action;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.nodes.NodeAdapter;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.common.Simulation;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.BasicDialog;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceParameterManager;
import star.mdx.MdxReferenceReportManager;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxScalarParameter;
import star.mdx.TestDialogs;
import star.mdx.TestProjects;
import star.mdx.ui.MdxReferenceSimulationNode;

/** Open for Post Processing on a reference simulation's node (MdxOpenReferenceSimulationInPostAfterModeAction). */
public class MdxPostAfterSessionTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /** The simulation session of this process that serves the file, waited for until its open() has ended. */
  private static SimulationProcessObject session(String simFile) throws InterruptedException
  {
    // Polls up to 100 times at 100 ms, about 10 seconds, since the session may appear only after
    // the action has returned.
    for (int i = 0; i < 100; i++)
    {
      for (RootProcessObject rpo : ApplicationManager.getSingleton().getActiveRootProcessObjects())
      {
        Object root = rpo.getRootObject();
        // Root objects that are not a Simulation are skipped, and a simulation owning no reference
        // simulation yields null.
        MdxReferenceSimulation served = root instanceof Simulation
            ? TestProjects.child((Simulation) root, MdxReferenceSimulation.class) : null;
        if (served != null && simFile.equals(served.getSimFile()))
        {
          // Entering rpo's monitor blocks while another thread holds it, so the return waits until
          // that holder leaves.
          synchronized (rpo)
          {
            return (SimulationProcessObject) rpo; // once open() has ended: the session's handler has seen it
          }
        }
      }
      Thread.sleep(100);
    }
    throw new AssertionError("no post-processing session opened");
  }

  /** The hints of the simulation's node, as its tree shows them each time it is told that its icon changed. */
  private static List<String> hints(Node node)
  {
    // A copy-on-write list lets the listener add entries while the test thread reads and sizes the
    // list.
    List<String> shown = new CopyOnWriteArrayList<>();
    node.addNodeListener(new NodeAdapter()
    {
      @Override
      public void propertyChange(PropertyChangeEvent e)
      {
        if (Node.PROP_ICON.equals(e.getPropertyName()))
        {
          // The icon is asked for before the hint, in the order a tree rendering the node uses;
          // its result is discarded.
          node.getIcon(BeanInfo.ICON_COLOR_16x16);
          shown.add(node.getShortDescription());
        }
      }
    });
    return shown;
  }

  @Test
  public void theSessionShowsTheServedSimulationAndEndsWhenItCloses() throws Exception
  {
    RootProcessObject projectProcess = desktop.open(new File(tmp.getRoot(), "p.dmprj").getPath());
    MdxProject project = (MdxProject) projectProcess.getRootObject();
    project.setProjectArtifactDirectory(tmp.newFolder("artifacts").getPath());
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter Diameter [m] = 0.05\nreport Drop = 2 / Diameter\n");
    Node node = StarBeanNode.getNode(projectProcess.getRootProcessNode(), sim);
    Action open = SystemAction.get(MdxOpenReferenceSimulationInPostAfterModeAction.class)
        .createContextAwareInstance(Lookups.singleton(node));
    assertTrue(open.isEnabled());
    // Listening starts before the action, so the hint from opening the session is the first one
    // recorded.
    List<String> hints = hints(node);

    // TestDialogs closes the next dialog with OK; without this answer its take() would throw
    // HeadlessException.
    TestDialogs.answerNext(BasicDialog.LBL_OK); // its Server Options dialog
    EventQueue.invokeAndWait(() -> open.actionPerformed(new ActionEvent(node, ActionEvent.ACTION_PERFORMED, "")));

    SimulationProcessObject rpo = session(sim.getSimFile());
    MdxReferenceSimulation served = TestProjects.child(rpo.getSimulation(), MdxReferenceSimulation.class);
    MdxReferenceParameterManager parameters = TestProjects.child(served, MdxReferenceParameterManager.class);
    MdxScalarParameter diameter = (MdxScalarParameter) parameters.getReferenceParameter(
        parameters.getReferenceParameterFolders().iterator().next().getName(), "Diameter");
    // A zero tolerance requires the served parameter to hold exactly the 0.05 written in the .sim
    // text.
    assertEquals(0.05, diameter.getQuantity().getRawValue(), 0.0);
    assertNotNull(TestProjects.child(served, MdxReferenceReportManager.class).getReferenceReport("Drop"));
    // So far there has been exactly one icon change, and it carries the post-after hint.
    assertEquals(List.of(MdxReferenceSimulationNode.POST_AFTER_MODE_HINT), hints);
    assertTrue(sim.getVector("PostAfterMacros").isEmpty());

    rpo.close();

    // Waits up to 5 seconds (50 × 100 ms) for a second icon change after closing; hints.get(1)
    // below fails if none came.
    for (int i = 0; i < 50 && hints.size() < 2; i++)
    {
      Thread.sleep(100);
    }
    // Closing the session leaves one entry in PostAfterMacros, which was empty while the session
    // was open.
    assertEquals(1, sim.getVector("PostAfterMacros").size());
    assertNotEquals(MdxReferenceSimulationNode.POST_AFTER_MODE_HINT, hints.get(1));
  }
}
