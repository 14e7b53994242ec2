// Stand-in for STAR-CCM+'s Task: a running task of a TaskManager, with its latest message.
package star.common;

public class Task
{
  private final TaskInfo info;
  private volatile String message = "";

  public Task(TaskInfo info)
  {
    this.info = info;
  }

  public TaskContext getClientContext()
  {
    return info.getContext();
  }

  public String getMessage()
  {
    return message;
  }

  public void setMessage(String message)
  {
    this.message = message;
  }
}
