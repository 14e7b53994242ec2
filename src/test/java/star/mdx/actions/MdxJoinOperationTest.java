package star.mdx.actions;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;

import star.base.neo.ServerConnection;
import star.common.Task;
import star.common.TaskContext;
import star.common.TaskInfo;
import star.common.TaskManager;
import star.mdx.MdxProcessObject;
import star.mdx.TestProjects;

/** A project's client joins the operations that other clients run on its server, until their tasks end. */
public class MdxJoinOperationTest
{
  @Rule
  public TestProjects.Desktops desktop = new TestProjects.Desktops();

  @Test
  public void aMacroAnotherClientPlaysIsJoinedUntilItsTaskEnds() throws Exception
  {
    MdxProcessObject mpo = (MdxProcessObject) desktop.open(null);
    ServerConnection server = mpo.getRootObject().getServer().getServerProxy();
    TaskManager otherClient = new TaskManager(mpo.getRootObject().getTaskManager());

    Task macro = otherClient.startTask(new TaskInfo("Playing",
        new TaskContext(MdxPlayMacroOperation.class.getSimpleName()), 0, true, 1, true));
    for (long end = System.currentTimeMillis() + 10000; !server.isPlaying() && System.currentTimeMillis() < end;)
    {
      Thread.sleep(10);
    }
    assertTrue(server.isPlaying());

    otherClient.stopTask(macro);
    SwingUtilities.invokeAndWait(() -> {}); // the join finishes on the event thread
    assertFalse(server.isPlaying());
  }
}
