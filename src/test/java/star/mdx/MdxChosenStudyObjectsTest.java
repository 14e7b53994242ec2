/*
 * Sets a sweep study's parameters and responses by passing reference objects through object
 * selector inputs. It then checks the run and a later, narrower selection. With X and Y chosen and
 * F = 10 X + Y, sweeping X over 1 and 2 must give F values 12 and 22. Choosing only X afterwards
 * must leave X as the sole study parameter.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.objectselector.SelectorDescriptor;

/** Reference objects chosen in a study's selectors become its study objects, and a run sweeps them. */
public class MdxChosenStudyObjectsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private static ObjectSelectorInput chosen(MdxProject project, List<?> objects)
  {
    // Builds an input whose selection is exactly the given objects, the form the study's group
    // setters take.
    return new ObjectSelectorInput(new SelectorDescriptor.Builder(project, null).selected(objects).build());
  }

  @Test
  public void chosenParametersAndReportsAreSweptAndADroppedParameterGoes() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\nparameter Y = 2\nreport F = X * 10 + Y\n");
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();
    TestProjects.type(study, MdxSweepStudyType.class);
    MdxReferenceParameterFolder folder = TestProjects.child(sim, MdxReferenceParameterManager.class)
        .getReferenceParameterFolders().iterator().next();
    MdxStudyParameterManager parameters = study.getStudyParameters();
    parameters.setReferenceParameterGroupInput(chosen(project,
        List.of(folder.getReferenceParameter("X"), folder.getReferenceParameter("Y"))));
    study.getStudyResponses().setReferenceReportGroupInput(chosen(project,
        List.of(TestProjects.child(sim, MdxReferenceReportManager.class).getReferenceReport("F"))));
    // Y keeps its reference value 2, so X = 1 and 2 give F = 12 and 22.
    TestProjects.range(parameters.getStudyParameter("X"), 1, 2, 2);

    study.runDesignStudy();
    // A sorted set makes the check independent of design order.
    TreeSet<Double> values = new TreeSet<>();
    for (MdxDesign d : study.getDesigns().getObjects())
    {
      values.add(d.getDesignReports().getObjects().iterator().next().getQuantity().getRawValue());
    }
    assertEquals(new TreeSet<>(List.of(12.0, 22.0)), values);

    // Dropping Y from the selection must remove its study parameter, not only deselect it.
    parameters.setReferenceParameterGroupInput(chosen(project, List.of(folder.getReferenceParameter("X"))));
    List<String> names = new ArrayList<>();
    parameters.getObjects().forEach(p -> names.add(p.getPresentationName()));
    assertEquals(List.of("X"), names);
  }
}
