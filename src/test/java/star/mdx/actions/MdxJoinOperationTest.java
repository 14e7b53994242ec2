package star.mdx.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import javax.swing.Action;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.base.neo.ServerConnection;
import star.common.Task;
import star.common.TaskContext;
import star.common.TaskInfo;
import star.common.TaskManager;
import star.coremodule.actions.RootObjectCookie;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.TestProjects;

/**
 * A project's client joins the operations that other clients run on its server, until their tasks or runs end; one
 * more operation on the busy project is refused, says so, and leaves nothing of its own behind.
 */
public class MdxJoinOperationTest
{
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * The other client's run is recognised by the name of the study iteration operation in its task
   * context.
   */
  private static final TaskInfo RUN = new TaskInfo("Running",
      new TaskContext(MdxDesignStudyIterationOperation.class.getSimpleName()), 0, true, 0, true);

  /** True while an operation holds the project's lock (one more cannot start). */
  private static boolean locked(MdxProcessObject mpo)
  {
    // An operation that does nothing, used only to test whether the lock can be taken.
    MdxLockOperation op = new MdxLockOperation(mpo)
    {
      @Override
      protected void performAction()
      {
      }
    };
    try
    {
      // Start throws NeoException while another operation holds the project's lock.
      op.start();
    }
    catch (NeoException e)
    {
      return true;
    }
    // Releases the lock just taken, so the probe leaves the project as it found it.
    op.finish();
    return false;
  }

  @Test
  public void aMacroAnotherClientPlaysIsJoinedUntilItsTaskEnds() throws Exception
  {
    MdxProcessObject mpo = (MdxProcessObject) desktop.open(null);
    ServerConnection server = mpo.getRootObject().getServer().getServerProxy();
    // A second TaskManager on the project's one stands for another client of the same server.
    TaskManager otherClient = new TaskManager(mpo.getRootObject().getTaskManager());

    Task macro = otherClient.startTask(new TaskInfo("Playing",
        new TaskContext(MdxPlayMacroOperation.class.getSimpleName()), 0, true, 1, true));
    // The join is not immediate, so this polls for up to 10 s; the assert that follows fails on
    // timeout.
    for (long end = System.currentTimeMillis() + 10000; !server.isPlaying() && System.currentTimeMillis() < end;)
    {
      Thread.sleep(10);
    }
    assertTrue(server.isPlaying());

    otherClient.stopTask(macro);
    SwingUtilities.invokeAndWait(() -> {}); // the join finishes on the event thread
    assertFalse(server.isPlaying());
  }

  @Test
  public void aStudyRunAnotherClientStartsIsJoinedUntilTheRunEnds() throws Exception
  {
    MdxProcessObject mpo = (MdxProcessObject) desktop.open(null);
    MdxProject project = mpo.getMdxProject();
    MdxDesignStudy study = TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Line",
        "parameter X = 1\nreport F = 2*X\n"), new String[] {"X"}, new String[] {"F"});
    TaskManager otherClient = new TaskManager(mpo.getRootObject().getTaskManager());

    otherClient.startTask(RUN);
    // The run task alone locks the project, before any run exists.
    assertTrue(locked(mpo));
    study.runDesignStudy(); // the other client's run on the server
    // Each invokeAndWait returns after everything queued before it has run; the second one also
    // drains whatever the first round queued.
    SwingUtilities.invokeAndWait(() -> {});
    SwingUtilities.invokeAndWait(() -> {}); // the join finishes on the event thread
    assertFalse(locked(mpo));
  }

  @Test
  public void aStudyRunTaskThatEndsWithNoRunIsJoinedUntilItEnds() throws Exception
  {
    MdxProcessObject mpo = (MdxProcessObject) desktop.open(null);
    TaskManager otherClient = new TaskManager(mpo.getRootObject().getTaskManager());

    Task run = otherClient.startTask(RUN);
    // This task ends without a run ever starting, and the lock must still be released.
    assertTrue(locked(mpo));
    otherClient.stopTask(run);
    SwingUtilities.invokeAndWait(() -> {});
    SwingUtilities.invokeAndWait(() -> {}); // the join finishes on the event thread
    assertFalse(locked(mpo));
  }

  @Test
  public void runStudyOnABusyProjectSaysSoAndLeavesNoStopOrAbortAll() throws Exception
  {
    MdxProcessObject mpo = (MdxProcessObject) desktop.open(null);
    MdxProject project = mpo.getMdxProject();
    MdxDesignStudy study = TestProjects.study(project, TestProjects.readSimulation(project, tmp.getRoot(), "Line",
        "parameter X = 1\nreport F = 2*X\n"), new String[] {"X"}, new String[] {"F"});
    MdxLockOperation macro = new MdxLockOperation(mpo) // holds the project as a macro playing does
    {
      @Override
      protected void performAction()
      {
      }
    };
    // The lock is held before the action runs, so the run is refused.
    macro.start();
    Action run = SystemAction.get(MdxDesignStudyRunAction.class)
        .createContextAwareInstance(Lookups.fixed(study, new RootObjectCookie(mpo)));
    // Only records of NeoErrorManager's logger are kept: the messages shown to the user.
    List<String> shown = TestProjects.logged(() ->
    {
      SwingUtilities.invokeAndWait(() -> run.actionPerformed(null));
      SwingUtilities.invokeAndWait(() -> {}); // the refused operation finishes on the event thread
    }).stream().filter(r -> NeoErrorManager.class.getName().equals(r.getLoggerName())).map(r -> r.getMessage())
        .collect(Collectors.toList());

    assertEquals(List.of(mpo.getName() + " is busy with another operation"), shown);
    // A refused run must not leave Stop All or Abort All cookies behind.
    assertNull(mpo.getCookie(MdxStopAllStudiesCookie.class));
    assertNull(mpo.getCookie(MdxAbortAllStudiesCookie.class));
    assertTrue(locked(mpo)); // the macro still holds the project
    // Releases the lock this test took.
    macro.finish();
  }
}
