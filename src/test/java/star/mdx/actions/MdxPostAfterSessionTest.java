package star.mdx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;

import star.base.neo.NeoProperty;
import star.base.neo.StringVector;
import star.common.Simulation;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.coremodule.SimulationProcessObject;
import star.mdx.MdxApplication;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceParameterManager;
import star.mdx.MdxReferenceReportManager;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxScalarParameter;
import star.mdx.TestProjects;

/** Opening a reference simulation for post processing, as MdxOpenSimulationInPostAfterModeAction does it. */
public class MdxPostAfterSessionTest
{
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  private RootProcessObject projectProcess;

  @After
  public void closeProject()
  {
    if (projectProcess != null)
    {
      projectProcess.close();
    }
  }

  @Test
  public void theSessionShowsTheServedSimulationAndEndsWhenItCloses() throws Exception
  {
    // the project open as on the desktop: its root process object is active beside the simulation's
    MdxApplication.registerApplication(0);
    projectProcess = ApplicationManager.getSingleton().getApplication(
        MdxApplication.APPLICATION_TYPE).createRoot(new File(tmp.getRoot(), "p.dmprj").getPath());
    MdxProject project = (MdxProject) projectProcess.open();
    project.setProjectArtifactDirectory(tmp.newFolder("artifacts").getPath());
    MdxReferenceSimulation sim = TestProjects.readSimulation(project, tmp.getRoot(), "Pipe",
        "parameter Diameter [m] = 0.05\nreport Drop = 2 / Diameter\n");
    NeoProperty args = new NeoProperty();
    args.put("ServerCommandOptions", new StringVector());
    NeoProperty open = sim.execute("MdxPostAfterCommands.OpenReferenceSimulationPostAfterSession", args);
    String host = open.getString("Host");
    int port = open.getInt("Port");
    SystemAction.get(MdxOpenReferenceSimulationInPostAfterModeAction.class).new MdxPostAfterSessionHandler(sim,
        host, port);

    RootProcessObject rpo = ApplicationManager.connect("Simulation", host, port);

    Simulation simulation = ((SimulationProcessObject) rpo).getSimulation();
    MdxReferenceParameterManager parameters = null;
    MdxReferenceReportManager reports = null;
    for (Object o : simulation.getChildren())
    {
      parameters = o instanceof MdxReferenceParameterManager ? (MdxReferenceParameterManager) o : parameters;
      reports = o instanceof MdxReferenceReportManager ? (MdxReferenceReportManager) o : reports;
    }
    MdxScalarParameter diameter = (MdxScalarParameter) parameters.getReferenceParameter(
        parameters.getReferenceParameterFolders().iterator().next().getName(), "Diameter");
    assertEquals(0.05, diameter.getQuantity().getRawValue(), 0.0);
    assertNotNull(reports.getReferenceReport("Drop"));

    CompletableFuture<NeoProperty> wait = CompletableFuture.supplyAsync(
        () -> sim.execute("MdxPostAfterCommands.WaitAndProcessPostAfterSessionClose"));
    try
    {
      wait.get(300, TimeUnit.MILLISECONDS);
      throw new AssertionError("The wait answered while the session was open");
    }
    catch (TimeoutException expected)
    {
    }
    rpo.close();
    wait.get(5, TimeUnit.SECONDS);
    for (int i = 0; i < 50 && sim.getVector("PostAfterMacros").isEmpty(); i++)
    {
      Thread.sleep(100);
    }
    assertEquals(1, sim.getVector("PostAfterMacros").size());
    NeoProperty context = new NeoProperty();
    context.put("Context", sim);
    assertFalse(sim.execute("MdxPostAfterCommands.IsOpenedInPostAfterMode", context).getBoolean("Status"));
  }
}
