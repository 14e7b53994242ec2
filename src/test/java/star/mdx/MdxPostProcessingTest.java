/*
 * Tests the designs-table CSV export of a small square study, both after a run and while the run
 * is still going, and tests connecting to a running simulation server. makeStudy builds the study,
 * points the project's artifact directory at a temporary folder and picks its "Square" simulation.
 * The export is written under the artifact directory in a folder named after the project. The
 * server tests start a server on the simulation's own file, read its host and port and connect
 * through the reference simulation manager. They close the server in a finally block so that a
 * failed assertion does not leave it running.
 */
package star.mdx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import star.base.neo.NeoException;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationApplication;

/** HEEDS|post export, and connecting to a simulation server to load or relink its simulation. */
public class MdxPostProcessingTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private MdxProject project;
  private MdxReferenceSimulation sim;
  private MdxDesignStudy study;

  @Before
  public void makeStudy() throws IOException
  {
    study = TestProjects.square(tmp.getRoot(), 2);
    project = study.getMdxProject();
    project.setProjectArtifactDirectory(tmp.newFolder("artifacts").getPath());
    sim = project.getReferenceSimulationManager().getReferenceSimulation("Square");
  }

  @Test
  public void exportToHeedsPostWritesTheDesignsTable() throws IOException
  {
    assertTrue(study.runDesignStudy());
    // Once the run is finished, live update is not available; the running-study test needs it to
    // be available mid-run.
    assertFalse(study.canHaveHeedsPostLiveUpdate());

    assertTrue(study.exportToHeedsPost(false));

    File file = new File(new File(project.getProjectArtifactDirPath(), project.getPresentationName()),
        "Design_Study_HEEDSpost.csv");
    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    // Header order: index, design name, state, parameters X and Y, response F, then performance
    // and feasibility.
    assertEquals("Index,Design,State,X,Y,F,Performance,Feasible", lines.get(0));
    // One header line plus four design rows.
    assertEquals(5, lines.size());
    MdxDesign first = study.getDesigns().getObjects().iterator().next();
    // F is read from the design itself so the expected text uses the same Double formatting the
    // export is expected to write.
    double f = first.getDesignReports().hasDesignReport(study.getStudyResponses().getObject("F"))
        .getQuantity().getRawValue();
    assertTrue(lines.get(1).startsWith("1," + first.getPresentationName() + ",Completed,0.0,1.0," + f + ","));
  }

  @Test
  public void heedsPostTableOfARunningStudyFollowsTheRun() throws IOException
  {
    // Arrays let the lambdas change flags: slot 0 records that the state listener was attached,
    // slot 1 that a live export succeeded.
    boolean[] exported = {false, false};
    study.getDesigns().addPropertyChangeListener(e ->
    {
      // The first change that leaves the design list non-empty attaches one state listener to the
      // first design; slot 0 stops later changes from attaching more.
      if (!exported[0] && !study.getDesigns().getObjects().isEmpty())
      {
        exported[0] = true;
        MdxDesign first = study.getDesigns().getObjects().iterator().next();
        first.addPropertyChangeListener(MdxDesign.DESIGN_STATE_TAG, ev ->
        {
          // Exports once, when the first design completes, while the study is still running, so
          // canHaveHeedsPostLiveUpdate must be true at that moment.
          if (first.getDesignState() == MdxDesignStateEnum.Completed && !exported[1])
          {
            exported[1] = study.canHaveHeedsPostLiveUpdate() && study.exportToHeedsPost(false);
          }
        });
      }
    });

    assertTrue(study.runDesignStudy());

    assertTrue(exported[1]);
    File file = new File(new File(project.getProjectArtifactDirPath(), project.getPresentationName()),
        "Design_Study_HEEDSpost.csv");
    List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    assertEquals(5, lines.size());
    // The file exported mid-run must have been rewritten as the remaining designs finished,
    // because by the end every data row shows Completed.
    assertTrue(lines.stream().skip(1).allMatch(l -> l.contains(",Completed,")));
  }

  @Test
  public void connectingToASimulationServerLoadsOrRelinksItsSimulation() throws IOException
  {
    RootProcessObject server = ApplicationManager.getSingleton().getApplication(SimulationApplication.APPLICATION_TYPE)
        .createRoot(sim.getSimFile());
    // open() starts the server; host and port come from the same root process.
    String host = server.open().getServer().getServerHost();
    int port = server.getRootObject().getServer().getServerPort();
    try
    {
      MdxReferenceSimulation loaded = project.getReferenceSimulationManager().connectAndLoadReferenceSimulation(host,
          port);

      assertEquals("Square 2", loaded.getPresentationName());
      MdxReferenceParameterManager parameters = TestProjects.child(loaded, MdxReferenceParameterManager.class);
      // Y is looked up in the first parameter folder of the loaded simulation and must carry the
      // file's value 2.0.
      assertEquals(2.0, ((MdxScalarParameter) parameters.getReferenceParameter(
          parameters.getReferenceParameterFolders().iterator().next().getName(), "Y")).getQuantity().getRawValue(), 0.0);

      MdxReferenceSimulation other = TestProjects.readSimulation(project, tmp.getRoot(), "Other",
          "parameter Z = 5\nreport G = 2*Z\n");
      // Relinking an existing simulation replaces its file and reports with those of the served
      // one, so G vanishes and only F remains.
      other.connectToReferenceSimulation(host, port);

      assertEquals(sim.getSimFile(), other.getSimFile());
      MdxReferenceReportManager reports = TestProjects.child(other, MdxReferenceReportManager.class);
      assertEquals(List.of("F"), reports.getObjects().stream().map(r -> r.getPresentationName()).collect(
          java.util.stream.Collectors.toList()));
    }
    finally
    {
      server.close();
    }
  }

  @Test(expected = NeoException.class)
  public void connectingWhereNoSimulationIsServedFails()
  {
    // Nothing is expected to serve a simulation at this address, so the connection must throw
    // NeoException.
    project.getReferenceSimulationManager().connectAndLoadReferenceSimulation("localhost", 47827);
  }
}
