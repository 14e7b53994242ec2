// Stand-in for STAR-CCM+'s TaskInfo: what a task to start is (its title and client context).
package star.common;

public class TaskInfo
{
  private final String title;
  private final TaskContext context;
  private final boolean persistent;

  public TaskInfo(String title, TaskContext context, int minProgress, boolean interruptible, int maxProgress,
      boolean persistent)
  {
    this.title = title;
    this.context = context;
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

  /** A persistent task outlives its client: other clients are told of it and may join it. */
  public boolean isPersistent()
  {
    return persistent;
  }
}
