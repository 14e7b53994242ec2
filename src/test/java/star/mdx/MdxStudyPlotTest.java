/*
 * Checks plots made from a sweep of X and Y over responses F and G. Setup sweeps each parameter
 * over five values, giving 25 designs. Each test makes an XY, history, Pareto or performance plot,
 * takes its one data set through dataSet, and compares table cells with design values read through
 * value. Other tests change axis choices, step the highlighted design, save and reopen the
 * project, and step the Pareto ranks through cycles of designs.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NamedObject;
import star.base.neo.NeoException;
import star.common.StarPlot;
import star.common.graph.DataSet;
import star.mdx.MdxDesignStudy.MdxPlotType;

/** Plots of a study's designs: their data sets hold the designs' values; Pareto ranks by cycle; highlighting. */
public class MdxStudyPlotTest
{
  // F and G conflict along X; Y only makes both worse, so the designs with the least Y are the Pareto front.
  private static final String SIM = "parameter X = 1\nparameter Y = 2\nreport F = X + Y\nreport G = 2 - X + Y\n";

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Front", SIM);
    study = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"F", "G"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // Five values of X over 0 to 2 and five of Y over 1 to 3 give the 5 x 5 = 25 designs that the
    // row counts below expect.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 5);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("Y"), 1.0, 3.0, 5);
  }

  /**
   * Every plot in these tests must hold exactly one data set; the helper fails otherwise and
   * returns that set as an MdxDataSet.
   */
  private static MdxDataSet dataSet(StarPlot plot)
  {
    List<DataSet> sets = new ArrayList<>(plot.getDataSetManager().getDataSets());
    assertEquals(1, sets.size());
    return (MdxDataSet) sets.get(0);
  }

  /**
   * Searches the design's parameters first and then its reports for the name, and fails with the
   * name if neither has it. A matching parameter is cast to MdxDesignParameter to read its
   * quantity.
   */
  private static double value(MdxDesign d, String name)
  {
    for (MdxDesignParameterBase p : d.getDesignParameters().getObjects())
    {
      if (p.getPresentationName().equals(name))
      {
        return ((MdxDesignParameter) p).getQuantity().getRawValue();
      }
    }
    for (MdxDesignReport r : d.getDesignReports().getObjects())
    {
      if (r.getPresentationName().equals(name))
      {
        return r.getQuantity().getRawValue();
      }
    }
    throw new AssertionError(name);
  }

  @Test
  public void parameterVsResponsePlotHoldsTheDesignsValues()
  {
    assertTrue(study.runDesignStudy());
    StarPlot plot = study.createXYPlot(MdxPlotType.MdxParameterVsResponsePlot, "X vs F");

    assertTrue(project.getPlotManager().getPlots().contains(plot));
    MdxDataSet ds = dataSet(plot);
    assertSame(study, ds.getDesignStudy());
    assertTrue(ds.getAllVariables().contains(study.getStudyParameters().getObject("X")));
    assertTrue(ds.getAllVariables().contains(study.getStudyResponses().getObject("F")));
    TableModel t = ds.getTableModel();
    List<MdxDesign> designs = new ArrayList<>(study.getDesigns().getObjects());
    // The table has one row per design and two columns, the x axis X and the y axis F.
    assertEquals(25, t.getRowCount());
    assertEquals(2, t.getColumnCount());
    for (int row = 0; row < designs.size(); row++)
    {
      // getSubCSOs maps a table row back to its design, so each row's cells can be checked against
      // that design's own values: X exactly, and F to 1e-12.
      MdxDesign d = (MdxDesign) ds.getSubCSOs(List.of(row)).iterator().next();
      assertEquals(value(d, "X"), (Double) t.getValueAt(row, 0), 0.0);
      assertEquals(value(d, "F"), (Double) t.getValueAt(row, 1), 1e-12);
    }
  }

  @Test
  public void aPlotMadeBeforeTheRunFillsAsDesignsComplete()
  {
    StarPlot plot = study.createXYPlot(MdxPlotType.MdxHistoryPlot, "History");
    // A history plot made before the run starts empty and reaches all 25 rows without being made
    // again.
    assertEquals(0, dataSet(plot).getTableModel().getRowCount());

    assertTrue(study.runDesignStudy());
    assertEquals(25, dataSet(plot).getTableModel().getRowCount());
  }

  @Test
  public void plotRequestedWithoutResultOpensAndIsSelected()
  {
    // The NoResult variant returns nothing, so the plot is looked up by its name in the plot
    // manager.
    study.createXYPlotNoResult(MdxPlotType.MdxResponseVsResponsePlot, "F vs G");

    StarPlot plot = project.getPlotManager().getObject("F vs G");
    assertTrue(plot.getBoolean(StarPlot.IS_OPEN_TAG));
    assertEquals(List.of(plot), project.getPlotManager().getSelectedPlots());
  }

  @Test
  public void performancePlotWithTheDefaultsShowsTheSuccessfulDesigns()
  {
    assertTrue(study.runDesignStudy());
    // As the checks on the last row show, the first default variable puts the design index on the
    // x axis and the second puts the performance value on the y axis.
    NamedObject[] vars = study.getDefaultPerformancePlotVars();
    List<NamedObject> sets = study.getDefaultPerformancePlotDesignSets();
    StarPlot plot = study.createPerformancePlot("Performance", sets, vars[0], vars[1]);

    TableModel t = dataSet(plot).getTableModel();
    assertEquals(25, t.getRowCount());
    // Row 24 is the last of the 25 rows.
    MdxDesign last = (MdxDesign) dataSet(plot).getSubCSOs(List.of(24)).iterator().next();
    assertEquals(last.getIndex(), (Double) t.getValueAt(24, 0), 0.0);
    assertEquals(last.getDouble(MdxDesign.PERFORMANCE_VALUE_TAG), (Double) t.getValueAt(24, 1), 0.0);
  }

  @Test
  public void choosingAnotherParameterForAnAxisRefillsItsColumn()
  {
    assertTrue(study.runDesignStudy());
    MdxDataSet ds = dataSet(study.createXYPlot(MdxPlotType.MdxParameterVsResponsePlot, "X vs F"));

    // Giving the x axis Y as its study parameter in place of X refills column 0.
    ds.getXAxisType().getDataSetParameter().setStudyParameter(study.getStudyParameters().getObject("Y"));

    // Row 7's design is asserted to have X different from Y, so a matching cell shows that column
    // 0 now holds Y rather than the old X.
    MdxDesign d = (MdxDesign) ds.getSubCSOs(List.of(7)).iterator().next();
    assertTrue(value(d, "X") != value(d, "Y"));
    assertEquals(value(d, "Y"), (Double) ds.getTableModel().getValueAt(7, 0), 0.0);
  }

  @Test
  public void removingTheResponseOfAnAxisEmptiesItsColumn()
  {
    assertTrue(study.runDesignStudy());
    MdxDataSet ds = dataSet(study.createXYPlot(MdxPlotType.MdxParameterVsResponsePlot, "X vs F"));
    MdxDataSetAxisType y = ds.getYAxisType();

    // Once the y axis's response is removed, its column reads NaN.
    y.getDataSetResponse().removeStudyResponseSelection();

    assertEquals(null, y.getDataSetResponse().getStudyResponse());
    assertTrue(Double.isNaN((Double) ds.getTableModel().getValueAt(0, 1)));
  }

  @Test
  public void plotOfAStudyWithoutResponsesIsRefused()
  {
    // A fresh study has no responses, so creating a plot throws and leaves no plot in the manager.
    MdxDesignStudy bare = project.getDesignStudyManager().createDesignStudy();
    try
    {
      bare.createXYPlot(MdxPlotType.MdxParameterVsResponsePlot, "Nothing");
      fail();
    }
    catch (NeoException e)
    {
      assertTrue(project.getPlotManager().getPlots().isEmpty());
    }
  }

  @Test
  public void highlightingStepsThroughTheDesignsOfTheDataSet()
  {
    assertTrue(study.runDesignStudy());
    MdxDataSet ds = dataSet(study.createXYPlot(MdxPlotType.MdxHistoryPlot, "History"));
    MdxDesignManager designs = study.getDesigns();

    // Highlighting starts at the design with index 1 and steps to 2. Stepping past the last design
    // stays on it, index 25.
    ds.selectFirstDesign();
    assertEquals(1, designs.getCurrentDesign().getIndex());
    ds.selectNextDesign();
    assertEquals(2, designs.getCurrentDesign().getIndex());
    ds.selectLastDesign();
    ds.selectNextDesign();
    assertEquals(25, designs.getCurrentDesign().getIndex());
  }

  @Test
  public void savedProjectReopensWithItsPlotsData() throws IOException
  {
    assertTrue(study.runDesignStudy());
    study.createXYPlot(MdxPlotType.MdxParetoPlot, "Pareto");
    // The project is saved to a file and read back. The reopened rank 1 must hold five designs
    // that belong to the reopened project and have Y = 1.
    java.io.File file = tmp.newFile("plots.dmprj");
    project.save(file);

    MdxProject reopened = new MdxProject(file.getPath());
    MdxDataSet ds = dataSet(reopened.getPlotManager().getObject("Pareto"));
    MdxDataSetParetoRank front = ds.getParetoRanks().getParetoRank("Rank 1");
    assertEquals(5, front.getTableModel().getRowCount());
    MdxDesign d = (MdxDesign) front.getSubCSOs(List.of(0)).iterator().next();
    assertSame(reopened, d.getRootObject());
    assertEquals(1.0, value(d, "Y"), 0.0);
    // After reopening, the first cycle still holds 12 designs.
    ds.getParetoRanks().setFirstCycle();
    assertEquals(12, ds.getParetoRanks().getCycleGroup().getObjects().iterator().next().getDesigns().size());
  }

  @Test
  public void paretoRanksStepThroughTheCycles()
  {
    assertTrue(study.runDesignStudy());
    MdxDataSet ds = dataSet(study.createXYPlot(MdxPlotType.MdxParetoPlot, "Pareto"));
    MdxDataSetParetoRankManager ranks = ds.getParetoRanks();

    // 25 designs, 12 a cycle: 3 cycles. By default the ranks are those of all the designs.
    assertEquals(5, ranks.getRankCount());
    // For a fixed X, F and G both rise with Y, so each of the five Y values forms a rank. Rank 1
    // holds the five designs with Y = 1, where F and G trade off along X.
    MdxDataSetParetoRank front = ranks.getParetoRank("Rank 1");
    TableModel t = front.getTableModel();
    assertEquals(5, t.getRowCount());
    for (int row = 0; row < t.getRowCount(); row++)
    {
      MdxDesign d = (MdxDesign) front.getSubCSOs(List.of(row)).iterator().next();
      assertEquals(1.0, value(d, "Y"), 0.0);
    }

    // Each cycle adds 12 designs: 12, then 24, then 25 for the partial third cycle. One more
    // setNextCycle stays on 25, and setPreviousCycle goes back to 24.
    ranks.setFirstCycle();
    MdxParetoCycle first = ranks.getCycleGroup().getObjects().iterator().next();
    assertEquals(12, first.getDesigns().size());
    ranks.setNextCycle();
    assertEquals(24, ranks.getCycleGroup().getObjects().iterator().next().getDesigns().size());
    ranks.setNextCycle();
    ranks.setNextCycle();
    assertEquals(25, ranks.getCycleGroup().getObjects().iterator().next().getDesigns().size());
    ranks.setPreviousCycle();
    assertEquals(24, ranks.getCycleGroup().getObjects().iterator().next().getDesigns().size());
    // The cycle group holds just the cycle now shown, so the first cycle is gone from it.
    assertFalse(ranks.getCycleGroup().getObjects().contains(first));
  }
}
