// Stand-in for STAR-CCM+'s TaskInfo: what a task to start is (title, context, progress range, flags).
package star.common;

public class TaskInfo
{
  private final String title;
  private final TaskContext context;
  private final int minProgress;
  private final boolean interruptible;
  private final int maxProgress;
  private final boolean persistent;

  public TaskInfo(String title, TaskContext context, int minProgress, boolean interruptible, int maxProgress,
      boolean persistent)
  {
    this.title = title;
    this.context = context;
    this.minProgress = minProgress;
    this.interruptible = interruptible;
    this.maxProgress = maxProgress;
    this.persistent = persistent;
  }

  public String getTitle()
  {
    return title;
  }

  public TaskContext getContext()
  {
    return context;
  }

  public int getMinProgress()
  {
    return minProgress;
  }

  public boolean isInterruptible()
  {
    return interruptible;
  }

  public int getMaxProgress()
  {
    return maxProgress;
  }

  public boolean isPersistent()
  {
    return persistent;
  }
}
