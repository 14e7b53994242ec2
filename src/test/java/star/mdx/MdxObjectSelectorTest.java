/*
 * Drives the object-selector editor the way a property sheet would, checking that a design study's
 * reference-simulation selector and then its reference-parameter selector offer only eligible
 * objects, and that clicking one sets the property. choose wraps an input in an
 * ObjectSelectorInput.Editor and asserts the offered names. It then clicks the matching button,
 * found by click's recursive search, and returns the editor's new value, which the test passes
 * back through the property's setter. The parameter selector is opened only after Valve is chosen,
 * and its expected offer of Z and W relies on that order.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.ObjectSelectorInput;

/** Choosing a study's objects in the object selectors of its properties: they list what the study may use. */
public class MdxObjectSelectorTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The property's selector as the property sheet shows it; the entry named name is clicked; the new value. */
  private static ObjectSelectorInput choose(ObjectSelectorInput input, List<String> offered, String name)
  {
    // The editor is fed the current input so that its custom component shows the selector built
    // from it; getValue afterwards yields the input changed by the click.
    ObjectSelectorInput.Editor editor = new ObjectSelectorInput.Editor();
    editor.setValue(input);
    ObjectSelector selector = (ObjectSelector) editor.getCustomEditor();
    List<String> names = new ArrayList<>();
    // Entries are compared through toString, so offered must hold display names in the order the
    // selector lists them.
    selector.getAvailable().forEach(p -> names.add(p.toString()));
    assertEquals(offered, names);
    click(selector, name);
    return (ObjectSelectorInput) editor.getValue();
  }

  /**
   * Depth-first walk over the component tree that clicks every button whose text equals name, not
   * only the first; a matching button is not searched further, while a non-matching one, being a
   * Container too, is.
   */
  private static void click(Container c, String name)
  {
    for (Component k : c.getComponents())
    {
      if (k instanceof AbstractButton && name.equals(((AbstractButton) k).getText()))
      {
        ((AbstractButton) k).doClick();
      }
      else if (k instanceof Container)
      {
        click((Container) k, name);
      }
    }
  }

  @Test
  public void studyTakesTheReferenceSimulationAndParametersChosenInItsSelectors() throws IOException
  {
    MdxProject project = TestProjects.newProject();
    // Pipe is read as well, so the selector has a second simulation that the test must not pick.
    TestProjects.readSimulation(project, tmp.getRoot(), "Pipe", "parameter X = 1\nparameter Y = 2\nreport F = X\n");
    MdxReferenceSimulation valve = TestProjects.readSimulation(project, tmp.getRoot(), "Valve",
        "parameter Z = 3\nparameter W = 4\nreport H = Z * W\n");
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();

    study.setReferenceSimulationGroupInput(choose(study.getReferenceSimulationGroupInput(), List.of("Pipe", "Valve"),
        "Valve"));
    assertEquals(List.of(valve), new ArrayList<>(study.getReferenceSimulationGroup().getObjects()));

    // only the parameters of the study's simulation
    MdxStudyParameterManager parameters = study.getStudyParameters();
    parameters.setReferenceParameterGroupInput(choose(parameters.getReferenceParameterGroupInput(),
        List.of("Z", "W"), "W"));
    // Parameters are compared by presentation name, so the check holds whatever objects the group
    // wraps.
    List<String> chosen = new ArrayList<>();
    parameters.getReferenceParameterGroup().getObjects().forEach(p -> chosen.add(p.getPresentationName()));
    assertEquals(List.of("W"), chosen);
  }
}
