// Stand-in for STAR-CCM+'s TaskManager: the tasks running on one root object.
package star.common;

import java.util.ArrayList;
import java.util.List;

public class TaskManager
{
  private final List<Task> tasks = new ArrayList<>();

  public synchronized Task startTask(TaskInfo info)
  {
    Task task = new Task(info);
    tasks.add(task);
    return task;
  }

  public synchronized void stopTask(Task task)
  {
    tasks.remove(task);
  }
}
