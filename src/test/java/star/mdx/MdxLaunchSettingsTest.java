package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.base.neo.ui.ClientServerObjectNode;
import star.coremodule.StarBeanNodeInstantiator;
import star.coremodule.objectselector.ObjectSelectorInput;

/**
 * A study's Run Settings offer the resource modes valid for it by name and show the settings of the mode chosen; the
 * run goes through the resource chosen there.
 */
public class MdxLaunchSettingsTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  @SuppressWarnings("unchecked")
  public void runGoesThroughTheResourceChosenInRunSettings() throws Exception
  {
    MdxDesignStudy study = TestProjects.square(tmp.getRoot(), 2);
    MdxDirectResource direct = study.getMdxProject().getManagerManager().get(MdxResourceManager.class)
        .createResource(MdxDirectResource.class);
    assertEquals(List.of("Single Resource"),
        TestProjects.choose(study.getStudySettings().getLaunchSettings(), "resourceMode", "Single Resource"));
    Node[] shown = StarBeanNodeInstantiator.createNode(study.getStudySettings().getLaunchSettings()).getChildren()
        .getNodes(true);
    assertEquals("Single Resource", shown[0].getDisplayName());

    Node.Property<ObjectSelectorInput> resource = (Node.Property<ObjectSelectorInput>)
        ((ClientServerObjectNode) shown[0]).getProperty("resourceInput");
    ObjectSelectorInput input = resource.getValue();
    input.setSelected(List.of(direct));
    resource.setValue(input);
    study.runDesignStudy();

    List<String> log = new ArrayList<>();
    study.getLogMessages().getMessages(null, false).forEach(m -> log.add(m.getRight()));
    assertTrue(log.toString(), log.contains(study.getPresentationName() + ": running on Direct Resource."));
  }
}
