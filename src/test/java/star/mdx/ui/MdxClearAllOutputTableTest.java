/*
 * Checks that clearing all design studies empties an open output table, and that every table model
 * event this causes arrives on the Swing event thread. A one-row study is run and its all-designs
 * set is shown in a view built on the Swing thread. A listener then records, for each model event,
 * whether it ran on that thread. The clear is called from the test thread, and an empty
 * invokeAndWait flushes the queued Swing work before the table is checked.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.coremodule.Desktop;
import star.coremodule.RootProcessObject;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.TestProjects;

/** Clear All with a study's output table open: the table empties, changed on the Swing thread only. */
public class MdxClearAllOutputTableTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void clearAllEmptiesTheOpenTableOnTheSwingThread() throws Exception
  {
    RootProcessObject rpo = Desktop.openProject(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    MdxDesignStudy study = TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Sim",
        "parameter A = 1\nreport F = A\n"), new String[] {"A"}, new String[] {"F"});
    study.getDesignTable().addNewRow();
    study.runDesignStudy();
    MdxDesignSetView[] view = new MdxDesignSetView[1];
    // The one-element array carries the view out of the lambda that builds it on the Swing thread.
    EventQueue.invokeAndWait(() -> view[0] = new MdxDesignSetView(study.getDesignSets().getAllDesignSet()));
    TableModel table = view[0].getRenderPanel().getOutputTable().getModel();
    List<Boolean> onSwingThread = new ArrayList<>();
    table.addTableModelListener(e -> onSwingThread.add(EventQueue.isDispatchThread()));

    project.getDesignStudyManager().clearAllDesignStudy(); // as the action does, off the Swing thread
    // An empty task returns only after the events queued before it, including the clear's table
    // updates, have run.
    EventQueue.invokeAndWait(() -> { });

    assertEquals(0, table.getRowCount());
    // The list must be non-empty, which shows the clear reached the table, and it must hold no
    // false entry.
    assertTrue(!onSwingThread.isEmpty() && !onSwingThread.contains(false));
    rpo.close();
  }
}
