// Stand-in for STAR-CCM+'s RootLockOperation: runs performAction on a worker thread with the project locked.
package star.coremodule.actions;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Semaphore;

import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.RequestProcessor;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoSubject;
import star.common.RootObject;
import star.common.Task;
import star.common.TaskContext;
import star.common.TaskInfo;
import star.common.TaskManager;
import star.common.ui.StarProgressPresenter;
import star.coremodule.RootProcessObject;
import star.locale.annotation.StarOperation;

public abstract class RootLockOperation
{
  private static final RequestProcessor RP = new RequestProcessor("RootLockOperation", 4);
  private static final Map<RootProcessObject, Semaphore> LOCKS = new WeakHashMap<>();
  private static final Map<RootProcessObject, NeoSubject> INTERRUPTS = new WeakHashMap<>();

  protected String _title;
  private final RootProcessObject rootProcessObject;
  private Task task;
  private boolean locked;

  public RootLockOperation(RootProcessObject rpo)
  {
    this.rootProcessObject = rpo;
    for (Class<?> c = getClass(); c != null && _title == null; c = c.getSuperclass())
    {
      StarOperation a = c.getAnnotation(StarOperation.class);
      if (a != null)
      {
        _title = a.title();
      }
    }
    if (_title == null)
    {
      _title = getClass().getSimpleName();
    }
  }

  private static synchronized Semaphore lockOf(RootProcessObject rpo)
  {
    return LOCKS.computeIfAbsent(rpo, r -> new Semaphore(1));
  }

  private static synchronized NeoSubject interruptsOf(RootProcessObject rpo)
  {
    return INTERRUPTS.computeIfAbsent(rpo, r -> new NeoSubject());
  }

  protected String getTitle()
  {
    return _title;
  }

  public RootProcessObject getRootProcessObject()
  {
    return rootProcessObject;
  }

  public RootObject getRootObject()
  {
    return rootProcessObject == null ? null : rootProcessObject.getRootObject();
  }

  public StarProgressPresenter getProgressPresenter()
  {
    return rootProcessObject == null ? null : rootProcessObject.getProgressPresenter();
  }

  /** Runs start(), then performAction() on a worker thread, then finish() on the event thread. */
  public void execute()
  {
    start();
    RP.post(() ->
    {
      try
      {
        performAction();
      }
      catch (Exception e)
      {
        onError(e);
      }
      finally
      {
        SwingUtilities.invokeLater(this::finish);
      }
    });
  }

  /** Locks the project; an operation already holding it makes this one fail, ended through its finish(). */
  protected void start()
  {
    if (rootProcessObject != null && !locked)
    {
      if (!lockOf(rootProcessObject).tryAcquire())
      {
        finish();
        throw new NeoException(rootProcessObject.getName() + " is busy with another operation");
      }
      locked = true;
    }
  }

  protected abstract void performAction();

  /** Unlocks the project, which is first saved automatically. */
  protected void finish()
  {
    if (locked)
    {
      locked = false;
      try
      {
        rootProcessObject.lockOperationFinished();
      }
      finally
      {
        lockOf(rootProcessObject).release();
      }
    }
  }

  /** A server command's error shows to the user; any other goes to the log. */
  protected void onError(Exception e)
  {
    if (e instanceof NeoException)
    {
      NeoErrorManager.getSingleton().notify(e);
    }
    else
    {
      Exceptions.printStackTrace(e);
    }
  }

  protected TaskInfo getOperationContext()
  {
    return new TaskInfo(getTitle(), new TaskContext(getClass().getSimpleName()), 0, true, 0, true);
  }

  private TaskManager taskManager()
  {
    RootObject root = getRootObject();
    return root == null ? null : root.getTaskManager();
  }

  /** Shows the operation as a task of the project. */
  protected void startTask()
  {
    TaskManager mgr = taskManager();
    if (mgr != null && task == null)
    {
      task = mgr.startTask(getOperationContext());
    }
  }

  protected void stopTask()
  {
    TaskManager mgr = taskManager();
    Task t = task;
    task = null;
    if (mgr != null && t != null)
    {
      mgr.stopTask(t);
    }
  }

  /** Joins a task another client started: this operation now stands for it. */
  protected void restoreTask(Task existing)
  {
    task = existing;
  }

  protected Task getTask()
  {
    return task;
  }

  /** The observer hears when the operation's task ends. */
  protected void addTaskEndObserver(NeoObserver observer)
  {
    TaskManager mgr = taskManager();
    if (mgr != null && task != null)
    {
      mgr.addTaskEndObserver(task, observer);
    }
  }

  /** The observer hears every interrupt requested on this project (with its metadata). */
  protected void addServerInterruptNotifyObserver(NeoObserver observer)
  {
    if (rootProcessObject != null)
    {
      interruptsOf(rootProcessObject).addObserver(observer);
    }
  }

  protected void removeServerInterruptNotifyObserver(NeoObserver observer)
  {
    if (rootProcessObject != null)
    {
      interruptsOf(rootProcessObject).deleteObserver(observer);
    }
  }

  /** Asks every operation of this project to stop. */
  public void requestInterrupt(NeoProperty metaData)
  {
    if (rootProcessObject != null)
    {
      interruptsOf(rootProcessObject).notifyObservers(metaData == null ? new NeoProperty() : metaData);
    }
  }
}
