package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.ScalarRange;
import star.common.ScalarPhysicalQuantityInput;

/** The increment of a continuous study parameter, which the Input Parameters table shows, follows its range. */
public class MdxParameterIncrementTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxContinuousParameterValue x;

  @Before
  public void makeStudy() throws IOException
  {
    project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Beam",
        "parameter X [m] = 1\nreport F = 2*X\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    x = study.getStudyParameters().getStudyParameter("X").getContinuousParameterValue();
  }

  private static double increment(MdxContinuousParameterValue v)
  {
    return v.getIncrementQuantity().getRawValue();
  }

  @Test
  public void rangeAndResolutionGiveTheIncrementAndAnIncrementTheResolution()
  {
    x.setScalarRange(new ScalarRange(0.0, 2.0, x.getMinimumQuantity().getUnits()));
    x.setResolution(5);
    assertEquals(0.5, increment(x), 1e-12);

    x.setScalarRange(new ScalarRange(0.0, 4.0, x.getMinimumQuantity().getUnits()));
    assertEquals(5, x.getResolution());
    assertEquals(1.0, increment(x), 1e-12);

    // 1.5 m steps need 3 intervals to cover 4 m: 4 values, 4/3 m apart
    x.setIncrementQuantityInput(new ScalarPhysicalQuantityInput("1.5", x.getIncrementQuantity().getUnits()));
    assertEquals(4, x.getResolution());
    assertEquals(4.0 / 3.0, increment(x), 1e-12);
  }

  @Test
  public void derivedIncrementIsNotJournaled()
  {
    x.setScalarRange(new ScalarRange(0.0, 2.0, x.getMinimumQuantity().getUnits()));
    int before = project.getInProcessServer().getJournal().size();

    x.setResolution(3);

    List<String> journaled = project.getInProcessServer().getJournal();
    journaled = journaled.subList(before, journaled.size());
    assertEquals(1, journaled.size());
    assertTrue(journaled.get(0).contains("setResolution(3)"));
    assertFalse(journaled.get(0).contains("IncrementQuantity"));
  }

  @Test
  public void reopenedProjectKeepsTheIncrementAndDerivesItOnEdits() throws IOException
  {
    x.setScalarRange(new ScalarRange(0.0, 2.0, x.getMinimumQuantity().getUnits()));
    x.setResolution(3);
    File file = new File(tmp.getRoot(), "beam.dmprj");
    project.save(file);

    MdxProject reopened = new MdxProject(file.getPath());
    MdxContinuousParameterValue again = reopened.getDesignStudyManager().getObject("Design Study")
        .getStudyParameters().getStudyParameter("X").getContinuousParameterValue();
    assertEquals(1.0, increment(again), 1e-12);

    again.setResolution(9);
    assertEquals(0.25, increment(again), 1e-12);
  }
}
