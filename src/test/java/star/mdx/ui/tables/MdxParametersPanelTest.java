package star.mdx.ui.tables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.common.ScalarPhysicalQuantityInput;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxSweepStudyType;
import star.mdx.TestProjects;
import star.mdx.ui.tables.MdxParametersPanel.MdxParametersTableModel.Column;

/** The Input Parameters table of a study. */
public class MdxParametersPanelTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void rangeOfAParameterGivesAValidIncrementInTheTable() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxDesignStudy study = TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Beam",
        "parameter X [m] = 1\nreport F = 2*X\n"), new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSweepStudyType.class);
    MdxStudyParameter x = study.getStudyParameters().getStudyParameter("X");
    TestProjects.range(x, 0.0, 2.0, 3);

    MdxParametersPanel panel = new MdxParametersPanel.Builder(study).build();

    assertNull(panel.getTableModel().getCustomErrorCells().getMessage(0, Column.Increment.getValue()));
    ScalarPhysicalQuantityInput shown = (ScalarPhysicalQuantityInput) panel.getTableModel().getValueAt(0,
        Column.Increment.getValue());
    assertEquals(1.0, shown.isConstantValue(), 1e-12);
  }
}
