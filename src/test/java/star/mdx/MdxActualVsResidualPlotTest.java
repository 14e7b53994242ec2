/*
 * Checks the residual column of an actual-vs-residual plot. A sweep of X over 0 to 2 gives F = 3 +
 * X^2, and a Kriging surrogate is fitted on F. Each table row must then hold the design's actual F
 * minus the surrogate's prediction for that design.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.DoubleVector;
import star.common.StarPlot;
import star.mdx.MdxSurrogate.MdxSurrogateTypeEnum;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudyYDataSeriesConfig;

/** An actual-vs-residual plot draws each design's actual response against its residual, actual - predicted. */
public class MdxActualVsResidualPlotTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void residualIsActualMinusPredicted() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "R",
        "parameter X = 1\nreport F = 3 + X^2\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    // Three designs at X = 0, 1 and 2 give F = 3, 4 and 7; none is zero, which the later non-zero
    // check relies on.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 0.0, 2.0, 3);
    assertTrue(study.runDesignStudy());
    MdxSurrogate s = study.getSurrogates().createSurrogate(study.getStudyResponses().getObject("F"),
        MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE);
    assertTrue(s.compute());

    StarPlot plot = study.createActualVsResidualPlot("Residuals",
        new MdxStudyYDataSeriesConfig(s, List.of(study.getDesignSets().getAllDesignSet())));
    TableModel t = ((MdxDataSet) plot.getDataSetManager().getDataSets().iterator().next()).getTableModel();
    // Predictions are indexed in the order of the designs used for compute, so each row's design
    // is looked up here rather than assuming both orders match.
    List<MdxDesign> used = new ArrayList<>(s.getDesignsUsedForCompute());
    DoubleVector predicted = s.getPredictedValues();
    assertEquals(3, t.getRowCount());
    for (int i = 0; i < t.getRowCount(); i++)
    {
      double actual = (Double) t.getValueAt(i, 0);
      // Column 0 is the actual response; a non-zero value rules out a column left at zero.
      assertNotEquals(0.0, actual, 1e-9);
      // Row i is taken as the study's i-th design, and column 1 must equal actual minus that
      // design's prediction to within 1e-12.
      assertEquals(actual - predicted.get(used.indexOf(study.getDesigns().getObjects().toArray()[i])),
          (Double) t.getValueAt(i, 1), 1e-12);
    }
  }
}
