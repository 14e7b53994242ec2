/*
 * A stochastic study gives X a uniform distribution and runs. Since F = X, each design's F is one
 * drawn value of X. The test expects 12 designs with values between 95 and 105 that do not all
 * coincide.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A robustness study's run draws its parameters from the distributions chosen for them. */
public class MdxRobustnessSamplingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void runDrawsEachParameterFromItsDistribution() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 100\nreport F = X\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxStochasticStudyType.class);
    MdxStochasticValue x = study.getStudyParameters().getStudyParameter("X").getStochasticValue();
    // Set through the property sheet's choice, as a user would.
    TestProjects.choose(x, "distributionType", "Uniform"); // in its sheet
    // With X = 100, the check below expects every draw to fall between 95 and 105.
    x.getRelativeUniformDistribution().setMaxVariation(5.0);

    study.runDesignStudy();
    // Start extremes are chosen so the first value replaces both.
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      double f = d.getDesignReports().getObjects().iterator().next().getQuantity().getRawValue();
      min = Math.min(min, f);
      max = Math.max(max, f);
    }
    assertEquals(12, study.getDesigns().getObjects().size());
    // A spread over 3 rules out designs all left at the nominal 100; the message shows min and max
    // on failure.
    assertTrue(min + " " + max, min >= 95 && max <= 105 && max - min > 3);
  }
}
