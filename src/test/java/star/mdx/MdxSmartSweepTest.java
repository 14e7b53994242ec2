/*
 * A smart sweep on X, with F = 10 * X, starts from the simulation's X = 1 and steps X by 2. It
 * stops once a response criterion with maximum 50 is reached, so the designs are expected to give
 * F = 10, 30 and 50. The step-size criterion is created before the stepping parameter is chosen
 * through an ObjectSelectorInput, and the test expects it to be linked to that parameter
 * afterwards.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;

/** A Smart Sweep steps its chosen stepping parameter until a stopping criterion is met. */
public class MdxSmartSweepTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void runStepsTheSteppingParameterUntilAStoppingCriterion() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nreport F = X * 10\n");
    MdxDesignStudy study = TestProjects.study(project, sim, new String[] {"X"}, new String[] {"F"});
    TestProjects.type(study, MdxSmartSweepStudyType.class);
    MdxSmartSweepSettings settings = study.getSmartSweepSettings();
    // Created before any stepping parameter exists; the assertSame below expects it to pick up X
    // once X is chosen.
    MdxStepSizeCriterion size = settings.getStoppingCriterionManager().createStoppingCriterion(MdxStepSizeCriterion.class);
    MdxSteppingParameterManager stepping = settings.getSteppingParameters();
    stepping.setStudyParameterGroupInput(new ObjectSelectorInput(new SelectorDescriptor.Builder(project, null)
        .selected(List.of(study.getStudyParameters().getStudyParameter("X"))).build()));
    MdxSteppingParameter x = stepping.getObjects().iterator().next();
    assertSame(x, size.getSteppingParameter());
    // From X = 1 in steps of 2: X = 1, 3, 5, so F = 10, 30, 50.
    x.getStepSize().setValue(2.0);
    MdxCriterion max = settings.getStoppingCriterionManager().createStoppingCriterion(MdxResponseCriterion.class);
    max.setCriterionOption(MdxCriterionOption.MAXIMUM);
    // F reaches 50 at X = 5, where the sweep is expected to stop after three designs.
    max.getMaxLimit().getQuantity().setValue(50.0);

    study.runDesignStudy();
    List<Double> values = new ArrayList<>();
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      values.add(d.getDesignReports().getObjects().iterator().next().getQuantity().getRawValue());
    }
    // Order matters: designs are compared in the order they were stepped.
    assertEquals(List.of(10.0, 30.0, 50.0), values);
  }
}
