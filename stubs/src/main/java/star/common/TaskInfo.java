// Stand-in for STAR-CCM+'s TaskInfo: what a task to start is (its title and client context).
package star.common;

public class TaskInfo
{
  private final String title;
  private final TaskContext context;

  public TaskInfo(String title, TaskContext context, int minProgress, boolean interruptible, int maxProgress,
      boolean persistent)
  {
    this.title = title;
    this.context = context;
  }

  public String getTitle()
  {
    return title;
  }

  public TaskContext getContext()
  {
    return context;
  }
}
