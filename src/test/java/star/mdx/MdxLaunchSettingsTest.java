/*
 * Drives a study's Run Settings through the node properties shown in the UI. TestProjects.choose
 * picks a resource mode, and its result is compared with the modes on offer; resourceInput finds
 * the resource selector on the first sheet, and runOn selects a resource, runs the study and
 * returns its log. The tests check that the log names the resource actually used, that Local CAD
 * Update needs a job manager resource and fails validation without one, and that updating one
 * study's results is not held back by an unconnected job manager chosen for another study.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.base.neo.ui.ClientServerObjectNode;
import star.coremodule.StarBeanNodeInstantiator;
import star.coremodule.actions.RootAction;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.mdx.actions.MdxJobManagerNewAction;

/**
 * A study's Run Settings offer the resource modes valid for it by name and show the settings of the mode chosen; the
 * run goes through the resource chosen there, and through the default once that one is deleted. Updating the results
 * of some studies checks the job manager of those studies only.
 */
public class MdxLaunchSettingsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** The resource input of the settings shown first under the study's Run Settings, whose name is sheet. */
  @SuppressWarnings("unchecked")
  private static Node.Property<ObjectSelectorInput> resourceInput(MdxDesignStudy study, String sheet)
      throws Exception
  {
    // getNodes(true) asks for the full set of child nodes, so the mode's settings sheet is built
    // before it is read.
    Node[] shown = StarBeanNodeInstantiator.createNode(study.getStudySettings().getLaunchSettings()).getChildren()
        .getNodes(true);
    // Asserting the sheet's name first makes a wrong or missing mode fail here rather than at the
    // property lookup.
    assertEquals(sheet, shown[0].getDisplayName());
    // The property is looked up by name on the sheet's node; the cast is unchecked.
    return (Node.Property<ObjectSelectorInput>) ((ClientServerObjectNode) shown[0]).getProperty("resourceInput");
  }

  /** Chooses resource in the input, runs the study: its log. */
  private static List<String> runOn(Node.Property<ObjectSelectorInput> resource, MdxResource chosen,
      MdxDesignStudy study) throws Exception
  {
    ObjectSelectorInput input = resource.getValue();
    input.setSelected(List.of(chosen));
    // The changed input is written back through setValue, as the property sheet does, so the new
    // selection reaches the launch settings.
    resource.setValue(input);
    study.runDesignStudy();
    return log(study);
  }

  private static List<String> log(MdxDesignStudy study)
  {
    List<String> log = new ArrayList<>();
    // Takes every log message; the right side of each pair is its text.
    study.getLogMessages().getMessages(null, false).forEach(m -> log.add(m.getRight()));
    return log;
  }

  @Test
  public void runGoesThroughTheResourceChosenInRunSettingsOrTheDefaultOnceItIsDeleted() throws Exception
  {
    MdxDesignStudy study = TestProjects.square(tmp.getRoot(), 2);
    MdxDirectResource direct = study.getMdxProject().getManagerManager().get(MdxResourceManager.class)
        .createResource(MdxDirectResource.class);
    // Only Single Resource is offered while the project has just a direct resource.
    assertEquals(List.of("Single Resource"),
        TestProjects.choose(study.getStudySettings().getLaunchSettings(), "resourceMode", "Single Resource"));

    List<String> log = runOn(resourceInput(study, "Single Resource"), direct, study);
    // The log is passed as the failure message so a mismatch shows what was logged.
    assertTrue(log.toString(), log.contains(study.getPresentationName() + ": running on Direct Resource."));

    // The resource is deleted through its node; the next run logs Local Host, the default.
    StarBeanNodeInstantiator.createNode(direct).destroy(); // Confirm Object Deletion > Yes
    study.runDesignStudy();
    assertTrue(log(study).contains(study.getPresentationName() + ": running on Local Host."));
  }

  @Test
  public void localCadUpdateRunsThroughTheJobManagerResourceChosenAndNeedsOne() throws Exception
  {
    MdxDesignStudy study = TestProjects.square(tmp.getRoot(), 2);
    MdxResourceManager resources = study.getMdxProject().getManagerManager().get(MdxResourceManager.class);
    resources.createResource(MdxDirectResource.class);
    MdxJobManagerResource jm = resources.createResource(MdxJobManagerResource.class);
    // its sheet, opened before New... connects it, offers no template yet; New... then offers the connection's
    assertEquals(List.of(), TestProjects.choose(jm, "submissionTemplate", ""));
    ((RootAction) SystemAction.get(MdxJobManagerNewAction.class).createContextAwareInstance(Lookups.fixed(jm)))
        .performAction();
    // After New... the submission template offers the connection's In-Process template.
    assertEquals(List.of("In-Process"), TestProjects.choose(jm, "submissionTemplate", "In-Process"));
    assertEquals("Job Manager Key", ((ClientServerObjectNode) StarBeanNodeInstantiator.createNode(jm))
        .getProperty("jobManagerKey").getDisplayName());
    // Local CAD Update is offered only now that a job manager resource exists.
    assertEquals(List.of("Single Resource", "Local CAD Update"),
        TestProjects.choose(study.getStudySettings().getLaunchSettings(), "resourceMode", "Local CAD Update"));

    // In the new mode no resource is selected yet, so validation fails and leaves one error in the
    // project's MdxObjectErrorManager.
    assertFalse(study.validate(true));
    List<String> errors = new ArrayList<>();
    study.getMdxProject().getManagerManager().get(MdxObjectErrorManager.class).getObjects()
        .forEach(e -> errors.add(e.getLocalizedMessage()));
    assertEquals(List.of("The Resource selection is required."), errors);

    Node.Property<ObjectSelectorInput> resource = resourceInput(study, "Local CAD Update");
    // The Local CAD Update selector offers the job manager resource only, not the direct resource
    // also created above.
    assertEquals(List.of(jm), resource.getValue().getDescriptor().queryAvailable());
    List<String> log = runOn(resource, jm, study);
    assertTrue(log.toString(), log.contains(study.getPresentationName() + ": running on Job Manager Resource."));
  }

  @Test
  public void updatingOneStudysResultsAsksNothingOfAnotherStudysJobManager() throws Exception
  {
    MdxDesignStudy study = TestProjects.square(tmp.getRoot(), 2);
    study.runDesignStudy();
    MdxProject project = study.getMdxProject();
    MdxDesignStudy other = TestProjects.study(project, study.getReferenceSimulationGroup().getObjects().iterator()
        .next(), new String[] {"X"}, new String[] {"F"});
    MdxJobManagerResource jm = project.getManagerManager().get(MdxResourceManager.class)
        .createResource(MdxJobManagerResource.class); // not connected: it has no key
    // Only the other study is switched to Local CAD Update and given the unconnected job manager.
    TestProjects.choose(other.getStudySettings().getLaunchSettings(), "resourceMode", "Local CAD Update");
    Node.Property<ObjectSelectorInput> resource = resourceInput(other, "Local CAD Update");
    ObjectSelectorInput input = resource.getValue();
    input.setSelected(List.of(jm));
    resource.setValue(input);

    // Updating the other study's results fails on its job manager, while the first study's update
    // succeeds because that job manager is not consulted.
    assertFalse(project.getDesignStudyManager().updateStudyResults(List.of(other)));
    assertTrue(project.getDesignStudyManager().updateStudyResults(List.of(study)));
  }
}
