// Stand-in for STAR-CCM+'s TaskManager: one client's view of the tasks running on its project's server.
package star.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;

public class TaskManager
{
  /** What the clients of one server share: its running tasks, who started each, and who hears of their end. */
  private static final class Tasks
  {
    final Map<Task, TaskManager> running = new WeakHashMap<>();
    final Map<Task, NeoSubject> ends = new WeakHashMap<>();
    final List<TaskManager> clients = new ArrayList<>();
  }

  private final Tasks server;
  private volatile NeoObserver persistentTaskObserver;

  public TaskManager()
  {
    this(new Tasks());
  }

  /** The task manager of another client of the server that other's tasks run on. */
  public TaskManager(TaskManager other)
  {
    this(other.server);
  }

  private TaskManager(Tasks server)
  {
    this.server = server;
    synchronized (server)
    {
      server.clients.add(this);
    }
  }

  /** Starts a task of this client; the other clients' persistent task observers hear of a persistent one. */
  public Task startTask(TaskInfo info)
  {
    Task task = new Task(info);
    List<NeoObserver> told = new ArrayList<>();
    synchronized (server)
    {
      server.running.put(task, this);
      for (TaskManager c : server.clients)
      {
        if (c != this && c.persistentTaskObserver != null && info.isPersistent())
        {
          told.add(c.persistentTaskObserver);
        }
      }
    }
    told.forEach(o -> o.update(null, task));
    return task;
  }

  /** Ends the task: those who wait for its end hear of it. */
  public void stopTask(Task task)
  {
    NeoSubject ends;
    synchronized (server)
    {
      if (server.running.remove(task) == null)
      {
        return;
      }
      ends = server.ends.remove(task);
    }
    if (ends != null)
    {
      ends.notifyObservers(task);
    }
  }

  /** The observer hears when task ends. */
  public void addTaskEndObserver(Task task, NeoObserver observer)
  {
    synchronized (server)
    {
      server.ends.computeIfAbsent(task, t -> new NeoSubject()).addObserver(observer);
    }
  }

  /** The client's observer of the persistent tasks that other clients start. */
  public void setPersistentTaskObserver(NeoObserver observer)
  {
    persistentTaskObserver = observer;
  }
}
