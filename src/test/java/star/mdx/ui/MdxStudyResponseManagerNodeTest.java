package star.mdx.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.mdx.*;

/** A study on two simulations shows its responses in a folder for each simulation. */
public class MdxStudyResponseManagerNodeTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void eachSimulationsFolderHoldsItsResponses() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation beam = TestProjects.readSimulation(project, tmp.getRoot(), "Beam", "report F = 1\n");
    MdxReferenceSimulation pipe = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe", "report G = 2\n");
    MdxDesignStudy study = TestProjects.study(project, beam, new String[0], new String[] {"F"});
    study.getStudyResponses().createStudyResponse(
        TestProjects.child(pipe, MdxReferenceReportManager.class).getReferenceReport("G"), "G");

    List<String> shown = new ArrayList<>();
    for (Node folder : new MdxStudyResponseManagerNode(study.getStudyResponses()).getChildren().getNodes(true))
    {
      for (Node response : folder.getChildren().getNodes(true))
      {
        shown.add(folder.getDisplayName() + "/" + response.getDisplayName());
      }
    }
    shown.sort(null);
    assertEquals(List.of("Beam/F", "Pipe/G"), shown);
  }
}
