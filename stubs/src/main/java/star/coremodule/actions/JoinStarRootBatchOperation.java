// Stand-in for STAR-CCM+'s JoinStarRootBatchOperation: joins a batch run of the project until its task ends.
package star.coremodule.actions;

import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Task;
import star.coremodule.RootProcessObject;

public class JoinStarRootBatchOperation extends RootLockOperation
{
  public JoinStarRootBatchOperation(RootProcessObject rpo, Task task)
  {
    super(rpo);
    restoreTask(task);
  }

  @Override
  public void execute()
  {
    start();
    addTaskEndObserver(new NeoObserver()
    {
      @Override
      public void update(NeoSubject subject, Object arg)
      {
        finish();
      }
    });
  }

  @Override
  protected void performAction()
  {
  }
}
