/*
 * Checks a study's validation messages and its links to the reference simulation it is set on. Two
 * tests open a project through the Desktops rule and validate a study with and without a reference
 * simulation. Because the window is refreshed on the event thread, they wait one pass of that
 * thread before reading the project's validation database. The last test builds a study on the
 * second of two reads of the same sim file.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.awt.NotificationType;

import star.common.validation.ValidationDataBase;
import star.common.validation.ValidationDataBaseFactory;
import star.coremodule.RootProcessObject;

/** A study's setup: its problems in the Validation window, its objects linked to its own reference simulation. */
public class MdxStudySetupTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();
  /**
   * The validation tests open their projects, and reopen saved ones, through this rule.
   */
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void validateListsTheStudysProblemsInTheValidationWindow() throws Exception
  {
    MdxProject project = (MdxProject) desktop.open(null).getRootObject();
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();

    // A new study has no reference simulation, so validation fails and leaves one error entry
    // pointing at the study.
    assertFalse(study.validate(true));
    SwingUtilities.invokeAndWait(() -> {}); // the window is refreshed on the event thread
    List<ValidationDataBase.Entry> entries = ValidationDataBaseFactory.getInstance(project).getEntries();
    assertEquals(1, entries.size());
    assertEquals(NotificationType.ERROR, entries.get(0).getType());
    assertEquals("Design Study: no reference simulation.", entries.get(0).getMessage());
    assertEquals(study, entries.get(0).getObject());

    // Setting a reference simulation lets validation pass, and its entry is cleared.
    study.getReferenceSimulationGroup().setObjects(List.of(TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter X = 1\n")));
    assertTrue(study.validate(true));
    SwingUtilities.invokeAndWait(() -> {});
    assertFalse(ValidationDataBaseFactory.getInstance(project).hasData());
  }

  @Test
  public void aDeletedStudysErrorsLeaveTheValidationWindowAndTheSavedProject() throws Exception
  {
    RootProcessObject rpo = desktop.open(null);
    MdxProject project = (MdxProject) rpo.getRootObject();
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();
    assertFalse(study.validate(true));

    // Removing the study removes its entry, and saving and reopening the project must not bring
    // the entry back.
    project.getDesignStudyManager().removeStudies(List.of(study));
    SwingUtilities.invokeAndWait(() -> {});
    assertFalse(ValidationDataBaseFactory.getInstance(project).hasData());
    File file = new File(tmp.getRoot(), "Deleted.dmprj");
    rpo.saveAs(file.getPath());
    MdxProject reopened = (MdxProject) desktop.open(file.getPath()).getRootObject();
    SwingUtilities.invokeAndWait(() -> {});
    assertFalse(ValidationDataBaseFactory.getInstance(reopened).hasData());
  }

  @Test
  public void aStudyOnTheSecondReadOfASimFileLinksToThatSimulation() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation first = TestProjects.readSimulation(project, tmp.getRoot(), "Beam",
        "parameter X = 1\nreport F = X * 10\n");
    // Reading the same sim file again gives a second reference simulation, and the study and its
    // objects must link to that one and not the first.
    MdxReferenceSimulation second = project.getReferenceSimulationManager().readReferenceSimulation(first.getSimFile());
    MdxDesignStudy study = project.getDesignStudyManager().createDesignStudy();
    study.getReferenceSimulationGroup().setObjects(List.of(second));
    MdxParameter x = TestProjects.child(second, MdxReferenceParameterManager.class).getReferenceParameterFolders()
        .iterator().next().getReferenceParameter("X");
    MdxStudyParameter p = study.getStudyParameters().createStudyParameter(x, false, 0, "X");
    MdxStudyResponse f = study.getStudyResponses().createStudyResponse(
        TestProjects.child(second, MdxReferenceReportManager.class).getReferenceReport("F"), "F");

    assertEquals(x, p.getReferenceParameter());
    assertEquals(second, f.getReferenceSimulation());
    // List.copyOf lets the group contents be compared as lists: the group holds just the second
    // simulation, and F is the sole response child.
    assertEquals(List.of(second), List.copyOf(study.getReferenceSimulationGroup().getObjects()));
    assertEquals(List.of(f), List.copyOf(study.getStudyResponses().getChildren()));
  }
}
