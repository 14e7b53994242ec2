/*
 * Checks that the plot setup dialogs offer a study's objects in their selectors and build a plot
 * from the chosen ones; also holds helpers that the data series tests use. box reads a four-line
 * simulation and makes a sweep study on it. selector builds a fresh editor for one element of the
 * first tab and returns its selector. click finds a button by its text and presses it, changing
 * the selection as a user click does, and the tests read the available entries by their text.
 */
package star.mdx.ui.dialogs.plotsetup.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.common.StarPlot;
import star.common.graph.DataSet;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.ui.plotsetup.PlotElementEditor;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.mdx.MdxDataSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxParameter;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;

/** A plot setup dialog lists the study's objects in its selectors and makes the plot of the ones chosen. */
public class MdxPlotSetupDialogTest
{
  /**
   * F and G are given as expressions in X and Y, so each design's responses follow from its
   * parameter values.
   */
  private static final String SIM = "parameter X = 1\nparameter Y = 2\nreport F = X + Y\nreport G = X * Y\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** A sweep study of project on Box.sim in dir: X from 0 to 1 in 2 values and Y from 0 to 1 in 3; F = X + Y, G = X Y. */
  static MdxDesignStudy box(MdxProject project, File dir) throws IOException
  {
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, dir, "Box", SIM);
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"F", "G"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range(study.getStudyParameters().getStudyParameter("X"), 0.0, 1.0, 2);
    // With 2 values of X and 3 of Y the sweep runs 2 × 3 = 6 designs, the row count checked in the
    // tests.
    TestProjects.range(study.getStudyParameters().getStudyParameter("Y"), 0.0, 1.0, 3);
    return study;
  }

  /** The selector of an element of the dialog's first tab, as the dialog builds it. */
  static ObjectSelector selector(MdxPlotSetupDialog dialog, MdxProject project, PlotElementType type)
  {
    TabModelProperties props = dialog.getPlotSetupModel().getTabs().get(0);
    // A new editor is made on every call, so each selector returned reflects the model's state at
    // that moment.
    PlotElementEditor editor = dialog.newEditor(project, type, dialog.getPlotSetupModel().getTabModel(), props);
    return editor.getSelectorPanel().get().getSelector();
  }

  /** Clicks the entry named name in the selector, as the user does. */
  static void click(Container c, String name)
  {
    for (Component k : c.getComponents())
    {
      // Matching is on the button's exact text, and a null text never matches since equals is
      // called on name.
      if (k instanceof AbstractButton && name.equals(((AbstractButton) k).getText()))
      {
        ((AbstractButton) k).doClick();
        return;
      }
      if (k instanceof Container)
      {
        // A match inside a nested container returns only from that call, so the search goes on
        // through the following siblings and a second button of the same text elsewhere is clicked
        // too.
        click((Container) k, name);
      }
    }
  }

  private static List<String> names(ObjectSelector s)
  {
    List<String> names = new ArrayList<>();
    s.getAvailable().forEach(p -> names.add(p.toString()));
    return names;
  }

  @Test
  public void parameterVsResponsePlotShowsTheObjectsChosenInTheDialog() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxDesignStudy study = box(project, tmp.getRoot());
    TestProjects.study(project, study.getReferenceSimulationGroup().getObjects().iterator().next(), new String[] {"X"},
        new String[0]); // no responses: not offered
    assertTrue(study.runDesignStudy());

    MdxParamVsResponseSetupDialog dialog = new MdxParamVsResponseSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    // Only the study passed to initializeFromStudies is offered.
    assertEquals(List.of(study.getPresentationName()), names(selector(dialog, project, PlotElementType.STUDY)));
    assertEquals(List.of("All", "Successful", "Feasible", "Error"),
        names(selector(dialog, project, PlotElementType.DESIGN_SET)));
    ObjectSelector bottom = selector(dialog, project, PlotElementType.BOTTOM_AXIS);
    assertEquals(List.of("X", "Y"), names(bottom));
    // Y is clicked in the bottom selector and G in the left one before the plot is made.
    click(bottom, "Y");
    ObjectSelector left = selector(dialog, project, PlotElementType.LEFT_AXIS);
    assertEquals(List.of("F", "G"), names(left));
    click(left, "G");
    dialog.createPlot();

    List<StarPlot> plots = new ArrayList<>(project.getPlotManager().getPlots());
    assertEquals(1, plots.size());
    List<DataSet> sets = new ArrayList<>(plots.get(0).getDataSetManager().getDataSets());
    // Two data sets come out, each plotting Y over the 6 designs of the run; the second is the one
    // holding G.
    assertEquals(2, sets.size());
    for (DataSet ds : sets)
    {
      assertTrue(((MdxDataSet) ds).getAllVariables().contains(study.getStudyParameters().getObject("Y")));
      assertEquals(6, ((MdxDataSet) ds).getTableModel().getRowCount());
    }
    assertTrue(((MdxDataSet) sets.get(1)).getAllVariables().contains(study.getStudyResponses().getObject("G")));
  }

  @Test
  public void sensitivityPlotOffersOnlyParametersWithSensitivitiesAndNoErrorDesignSet() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxDesignStudy study = box(project, tmp.getRoot());
    // Only Y gets the sensitivity flag, so X must not be offered.
    study.getStudyParameters().getObject("Y").getReferenceParameter().setProperty(MdxParameter.HAS_SENSITIVITY_TAG,
        true);

    MdxSensitivityPlotSetupDialog dialog = new MdxSensitivityPlotSetupDialog(project);
    assertTrue(dialog.initializeFromStudies(List.of(study)));
    assertEquals(List.of("Y"), names(selector(dialog, project, PlotElementType.LEFT_AXIS_SENS_PARAM)));
    // The sensitivity dialog leaves out the Error design set that the parameter vs response dialog
    // lists.
    assertEquals(List.of("All", "Successful", "Feasible"),
        names(selector(dialog, project, PlotElementType.DESIGN_SET)));
  }
}
