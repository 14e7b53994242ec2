/*
 * Runs a sweep of X over 1, 2 and 3 that records the monitors Iteration and X / Iteration, plots
 * Residual against Iteration for the all-design set, and checks that each design's curve matches
 * those formulas row by row.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.common.StarPlot;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyXyDataSeriesConfig;

/** A monitor plot draws, for each design of its design set, the monitor values the run recorded from the .sim. */
public class MdxMonitorPlotTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void monitorPlotOfAllDrawsEachDesignsValues() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "M",
        "parameter X = 1\nreport F = X\nmonitor Iteration = Iteration\nmonitor Residual = X / Iteration\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 1.0, 3.0, 3);
    // The study takes every reference monitor of the simulation before the run, so the run records
    // their values.
    study.getStudyMonitors().getReferenceMonitorGroup().setObjects(
        new ArrayList<>(TestProjects.child(sim, MdxReferenceMonitorManager.class).getObjects()));
    study.runDesignStudy();

    MdxStudyMonitorManager monitors = study.getStudyMonitors();
    StarPlot plot = study.createMonitorPlot("Monitors", new MdxStudyXyDataSeriesConfig(
        monitors.getObject("Iteration"), monitors.getObject("Residual"),
        List.of(study.getDesignSets().getAllDesignSet())));
    // The plot's first data set holds one monitor curve for each design of the set.
    MdxDataSet ds = (MdxDataSet) plot.getDataSetManager().getDataSets().iterator().next();
    List<MdxChildDrawableData> curves = new ArrayList<>(ds.getMonitorDrawableDataManager().getObjects());
    // Three designs give three curves.
    assertEquals(3, curves.size());
    for (MdxChildDrawableData curve : curves)
    {
      MdxDesign d = ((MdxMonitorDrawableData) curve).getDesign();
      // X is the study's only parameter, so the first design parameter is X.
      double x = ((MdxDesignParameter) d.getDesignParameters().getObjects().iterator().next()).getQuantity()
          .getRawValue();
      TableModel t = curve.getTableModel();
      // Ten rows are expected for each design's run.
      assertEquals(10, t.getRowCount());
      for (int i = 0; i < 10; i++)
      {
        assertEquals(i + 1.0, (Double) t.getValueAt(i, 0), 1e-12);
        // Row i holds iteration i + 1 and residual x / (i + 1); for X = 2, row 3 is iteration 4
        // with residual 0.5.
        assertEquals(x / (i + 1), (Double) t.getValueAt(i, 1), 1e-12);
      }
    }
  }
}
