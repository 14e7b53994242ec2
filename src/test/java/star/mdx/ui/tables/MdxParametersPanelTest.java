/*
 * Checks the Input Parameters table of a study and the same table inside the Design Sweep Helper.
 * Each test builds a fresh project and a study from a few lines of simulation text, then sets
 * ranges or values on its study parameters. It then drives the table much as a user would, by
 * setting cells or picking from a combo box. The Increment test reads the table model back
 * directly. The sweep tests import the helper's sweep into the manual design table, run the study,
 * and compare the values collected by values against the expected designs.
 */
package star.mdx.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.DoubleVector;
import star.common.ArrayPhysicalQuantity;
import star.common.ArrayPhysicalQuantityInput;
import star.common.ScalarPhysicalQuantityInput;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignParameter;
import star.mdx.MdxDesignParameterBase;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterBase.ParameterType;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;
import star.mdx.ui.tables.MdxParametersPanel.MdxParametersTableModel.Column;
import star.mdx.ui.tables.MdxStudyDialogPanel.StudyDataViewType;

/** The Input Parameters table of a study, and the same table in a manual design table's Design Sweep Helper. */
public class MdxParametersPanelTest
{
  /**
   * JUnit makes a new folder before each test and deletes it afterwards, so simulations read by
   * one test never leak into another.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A new study (manual) on a simulation of text sim, with a study parameter of each parameter named. */
  private MdxDesignStudy study(String sim, String... parameters) throws IOException
  {
    MdxProject project = TestProjects.newProject();
    // The simulation text is read into the temporary folder, and F is always the study's single
    // report, whatever parameters are named.
    return TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Beam", sim), parameters,
        new String[] {"F"});
  }

  /** The values that the designs of study took for the parameter named. */
  private static List<Double> values(MdxDesignStudy study, String parameter)
  {
    List<Double> values = new ArrayList<>();
    // Designs are walked in the study's own order, so the returned list keeps that order and its
    // length is the number of designs that carry the parameter.
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      for (MdxDesignParameterBase p : d.getDesignParameters().getObjects())
      {
        if (p.getPresentationName().equals(parameter))
        {
          // The cast holds only for the design parameter types these studies create; the raw value
          // is in the parameter's own units.
          values.add(((MdxDesignParameter) p).getQuantity().getRawValue());
        }
      }
    }
    return values;
  }

  @Test
  public void rangeOfAParameterGivesAValidIncrementInTheTable() throws Exception
  {
    MdxDesignStudy study = study("parameter X [m] = 1\nreport F = 2*X\n", "X");
    TestProjects.type(study, MdxSweepStudyType.class);
    MdxStudyParameter x = study.getStudyParameters().getStudyParameter("X");
    // From 0 to 2 in 3 points the step is (2 - 0) / (3 - 1) = 1.0, which the Increment cell should
    // show with no error marked.
    TestProjects.range(x, 0.0, 2.0, 3);

    MdxParametersPanel panel = new MdxParametersPanel.Builder(study).build();

    assertNull(panel.getTableModel().getCustomErrorCells().getMessage(0, Column.Increment.getValue()));
    ScalarPhysicalQuantityInput shown = (ScalarPhysicalQuantityInput) panel.getTableModel().getValueAt(0,
        Column.Increment.getValue());
    assertEquals(1.0, shown.isConstantValue(), 1e-12);
  }

  @Test
  public void sweepHelperAppendsEveryCombinationOfTheResolutionsTypedIn() throws Exception
  {
    MdxDesignStudy study = study("parameter X [m] = 1\nparameter Y = 2\nreport F = X + Y\n", "X", "Y");
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 2.0, 2);
    TestProjects.range(study.getStudyParameters().getStudyParameter("Y"), 1.0, 3.0, 2);
    study.setEditDesignTable(study.getDesignTable());
    MdxManualDesignPanel manual = new MdxStudyDialogPanel(StudyDataViewType.MANUAL_DESIGN_TABLE, study)
        .getManualDesignPanel();
    MdxSweepHelperPanel helper = new MdxSweepHelperPanel(study, manual); // the design table's From Sweep...

    MdxParametersPanel parameters = helper.getBaseDialog().getParametersPanel();
    MdxAbstractTable table = parameters.getParametersTable();
    // Column values are model indices, while JTable's cell methods take view indices, so the index
    // is converted first in case the view orders columns differently.
    int resolution = table.convertColumnIndexToView(Column.Resolution.getValue());
    assertTrue(table.isCellEditable(0, resolution));
    table.setValueAt(3, 0, resolution); // X, typed in its Resolution cell
    parameters.updateValueAt(0, resolution);
    manual.importFromSweep(); // the helper's OK

    assertTrue(study.runDesignStudy());
    // X now takes 0, 1 and 2 and Y keeps its 2 values, giving 3 × 2 = 6 designs, with each X value
    // appearing once for each Y value.
    assertEquals(List.of(0.0, 0.0, 1.0, 1.0, 2.0, 2.0), values(study, "X"));
  }

  @Test
  public void sweepHelperLeavesOutADiscreteParameterWithNoValues() throws Exception
  {
    MdxDesignStudy study = study("parameter X [m] = 1\nparameter Y = 2\nreport F = X + Y\n", "X", "Y");
    ArrayPhysicalQuantity xValues = study.getStudyParameters().getStudyParameter("X").getDiscreteQuantity();
    // An empty vector leaves X with no discrete values at all.
    xValues.setInput(new ArrayPhysicalQuantityInput(new DoubleVector(), xValues.getUnits()));
    TestProjects.range(study.getStudyParameters().getStudyParameter("Y"), 1.0, 3.0, 2);
    study.setEditDesignTable(study.getDesignTable());
    MdxManualDesignPanel manual = new MdxStudyDialogPanel(StudyDataViewType.MANUAL_DESIGN_TABLE, study)
        .getManualDesignPanel();
    MdxParametersPanel parameters = new MdxSweepHelperPanel(study, manual).getBaseDialog().getParametersPanel();
    MdxAbstractTable table = parameters.getParametersTable();
    int type = table.convertColumnIndexToView(Column.Type.getValue());
    EventQueue.invokeAndWait(() ->
    {
      table.editCellAt(0, type); // X's Type set to Discrete, with its empty list of values
      ((JComboBox<?>) table.getEditorComponent()).setSelectedItem(ParameterType.DISCRETE.getPresentationName());
    });
    // Events run in queue order, so this empty task finishes only after whatever the first task
    // queued, including the combo box's commit.
    EventQueue.invokeAndWait(() -> { }); // the combo box commits later on the Swing thread
    manual.importFromSweep();

    assertTrue(study.runDesignStudy());
    // Only Y's two range ends remain, one design each, and X adds no combinations.
    assertEquals(List.of(1.0, 3.0), values(study, "Y"));
  }
}
