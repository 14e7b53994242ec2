/*
 * Checks that the Tab key in a study's output table keeps the selection where it was when no cell
 * can be edited. A sweep over A from 0 to 2 gives three designs, and the view's output table is
 * built on the Swing thread. Cell (1, 2) is selected, and the action bound to Tab is looked up
 * through the input and action maps and run directly. The selected row and column are copied into
 * an array and checked after invokeAndWait returns.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;
import star.mdx.ui.tables.MdxAbstractTable;

/** Tab in a study's output table, where no cell can be edited, comes back to the cell it left. */
public class MdxDesignSetOutputTableTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  /**
   * The timeout fails the test instead of letting it hang if the Swing work never finishes.
   */
  @Test(timeout = 20000)
  public void tabWithNoEditableCellStaysOnTheSelectedCell() throws Exception
  {
    MdxProject project = (MdxProject) desktop.open(null).getRootObject();
    MdxDesignStudy study = TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Sim",
        "parameter A = 1\nreport F = A\n"), new String[] {"A"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("A"), 0.0, 2.0, 3);
    study.runDesignStudy();
    int[] cell = new int[2];
    EventQueue.invokeAndWait(() ->
    {
      MdxAbstractTable table = new MdxDesignSetView(study.getDesignSets().getAllDesignSet()).getRenderPanel()
          .getOutputTable();
      table.changeSelection(1, 2, false, false);
      // JTable binds its cell navigation keys in the ancestor-of-focused map, so the table's own
      // Tab action runs without focus or a real key event.
      Object tab = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
          .get(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
      table.getActionMap().get(tab).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "Tab"));
      cell[0] = table.getSelectedRow();
      cell[1] = table.getSelectedColumn();
    });

    // Row 1, column 2 is the cell that was selected before Tab.
    assertEquals(1, cell[0]);
    assertEquals(2, cell[1]);
  }
}
