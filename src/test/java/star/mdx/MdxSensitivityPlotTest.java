/*
 * Reads a simulation with a plain report G and an adjoint report F = X^2 * Y. A study on G must
 * not allow sensitivities, while one on F must. X is swept over {1, 2} and Y over {3, 4}, giving
 * four designs, and a sensitivity plot of F is made over both parameters for all designs. Each of
 * its two curves is checked row by row against the hand derivatives dF/dX = 2XY and dF/dY = X^2,
 * using the X and Y of the design behind that row.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.ClientServerObject;
import star.common.StarPlot;
import star.mdx.ui.dialogs.plotsetup.dscfg.MdxStudySensitivityDataSeriesConfig;

/** Sensitivities come from an adjoint report of the .sim: the derivative of its expression by each parameter. */
public class MdxSensitivityPlotTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void sensitivityPlotMatchesTheHandDerivative() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "A",
        "parameter X = 2\nparameter Y = 3\nreport G = X + Y\nadjoint F = X^2 * Y\n");
    MdxDesignStudy plain = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"G"});
    assertFalse(plain.getStudyType().canHaveSensitivities(plain));
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X", "Y"}, new String[] {"F"});
    assertTrue(study.getStudyType().canHaveSensitivities(study));
    TestProjects.type(study, MdxSweepStudyType.class);
    // Two values of X by two of Y give the four rows of each curve.
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("X"), 1.0, 2.0, 2);
    TestProjects.range((MdxStudyParameter) study.getStudyParameters().getObject("Y"), 3.0, 4.0, 2);
    study.runDesignStudy();

    List<ClientServerObject> params = new ArrayList<>(study.getStudyParameters().getObjects());
    StarPlot plot = study.createSensitivityPlot("S", new MdxStudySensitivityDataSeriesConfig(
        study.getStudyResponses().getObject("F"), params, List.of(study.getDesignSets().getAllDesignSet())));
    MdxDataSet ds = (MdxDataSet) plot.getDataSetManager().getDataSets().iterator().next();
    // One sensitivity curve per chosen parameter.
    assertEquals(2, ds.getSensitivityDrawableDataManager().getObjects().size());
    for (MdxChildDrawableData curve : ds.getSensitivityDrawableDataManager().getObjects())
    {
      boolean byX = ((MdxSensitivityDrawableData) curve).getParameter().getPresentationName().equals("X");
      TableModel t = curve.getTableModel();
      assertEquals(4, t.getRowCount());
      for (int i = 0; i < t.getRowCount(); i++)
      {
        // getSubCSOs maps row i back to its design, so the check holds whatever order the rows are
        // in.
        MdxDesign d = (MdxDesign) ((MdxSensitivityDrawableData) curve).getSubCSOs(List.of(i)).iterator().next();
        double x = value(d, "X");
        double y = value(d, "Y");
        // For X = 2, Y = 3: by X, 2 * 2 * 3 = 12; by Y, 2 * 2 = 4.
        assertEquals(byX ? 2 * x * y : x * x, (Double) t.getValueAt(i, 0), 1e-6);
      }
    }
  }

  /**
   * Finds the design parameter by presentation name and fails with that name when none matches.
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
    throw new AssertionError(name);
  }
}
