// Stand-in for STAR-CCM+'s EdtUtils: runs tasks on the Swing event thread.
package star.vis;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public final class EdtUtils
{
  private EdtUtils()
  {
  }

  public static boolean isEDT()
  {
    return SwingUtilities.isEventDispatchThread();
  }

  // Runs the task now when on the Swing thread, else queues it there.
  public static void invoke(Runnable task)
  {
    if (isEDT())
    {
      task.run();
    }
    else
    {
      SwingUtilities.invokeLater(task);
    }
  }

  public static void invokeLater(Runnable task)
  {
    SwingUtilities.invokeLater(task);
  }

  public static void invokeAndWait(Runnable task) throws InterruptedException, InvocationTargetException
  {
    if (isEDT())
    {
      task.run();
    }
    else
    {
      SwingUtilities.invokeAndWait(task);
    }
  }

  // Runs the task off the Swing thread.
  public static void runAsync(Runnable task)
  {
    Thread t = new Thread(task, "EdtUtils.runAsync");
    t.setDaemon(true);
    t.start();
  }

  // A task that hands back a value.
  public abstract static class ResultRunnable<T> implements Runnable
  {
    private T returnValue;

    public T getReturnValue()
    {
      return returnValue;
    }

    public void setReturnValue(T value)
    {
      returnValue = value;
    }
  }
}
