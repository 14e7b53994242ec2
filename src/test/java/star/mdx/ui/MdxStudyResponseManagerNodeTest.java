/*
 * Checks that the study response, plot and scene manager nodes group their children by the
 * reference simulation each object is linked to. Each test reads two simulations into a new
 * project, builds a study on the first and links an extra response to a report of the second. It
 * then lists display names from the node tree, sorted so the order the nodes come in does not
 * matter. The first test walks two levels, folder then response; the second also adds objects with
 * a null reference and compares only the top level.
 */
package star.mdx.ui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.nodes.Node;

import star.mdx.*;

/**
 * A study on two simulations shows its responses in a folder for each simulation; an unlinked response, plot or
 * scene stands beside the folders.
 */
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
    // G comes from Pipe's report while the study was built on Beam, so the study's responses span
    // two simulations and two folders are expected.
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
    // Sorting by natural order puts "Beam/F" before "Pipe/G" whichever folder the node lists
    // first.
    shown.sort(null);
    assertEquals(List.of("Beam/F", "Pipe/G"), shown);
  }

  private static List<String> topLevel(Node manager)
  {
    List<String> names = new ArrayList<>();
    for (Node n : manager.getChildren().getNodes(true))
    {
      names.add(n.getDisplayName());
    }
    names.sort(null);
    return names;
  }

  @Test
  public void unlinkedObjectsStandBesideTheSimulationsFolders() throws Exception
  {
    MdxProject project = TestProjects.newProject();
    MdxReferenceSimulation beam = TestProjects.readSimulation(project, tmp.getRoot(), "Beam",
        "report F = 1\nplot P\nscene S\n");
    MdxReferenceSimulation pipe = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe", "report G = 2\n");
    MdxDesignStudy study = TestProjects.study(project, beam, new String[0], new String[] {"F"});
    study.getStudyResponses().createStudyResponse(
        TestProjects.child(pipe, MdxReferenceReportManager.class).getReferenceReport("G"), "G");
    // A null reference makes "Free" an unlinked response, expected as its own top-level entry
    // between the two folders.
    study.getStudyResponses().createStudyResponse(null, "Free");
    study.getStudyPlots().createStudyPlot(TestProjects.child(beam, MdxReferencePlotManager.class).getObjects()
        .iterator().next());
    MdxStudyPlot plot = study.getStudyPlots().createStudyPlot(null);
    study.getStudyScenes().createStudyScene(TestProjects.child(beam, MdxReferenceSceneManager.class).getObjects()
        .iterator().next());
    MdxStudyScene scene = study.getStudyScenes().createStudyScene(null);

    assertEquals(List.of("Beam", "Free", "Pipe"), topLevel(new MdxStudyResponseManagerNode(study.getStudyResponses())));
    // topLevel sorts the names, so this expected list holds only when the unlinked plot's
    // presentation name sorts before "Beam"; the linked plot appears as the "Beam" folder.
    assertEquals(List.of(plot.getPresentationName(), "Beam"),
        topLevel(new MdxStudyPlotManagerNode(study.getStudyPlots())));
    assertEquals(List.of(scene.getPresentationName(), "Beam"),
        topLevel(new MdxStudySceneManagerNode(study.getStudyScenes())));
  }
}
