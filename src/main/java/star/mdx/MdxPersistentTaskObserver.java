/*
 * Watches persistent tasks. On each notification it asks MdxJoinOperationFactory for an operation
 * matching the task's operation name and runs it.
 */
package star.mdx;

import java.util.Optional;
import java.util.logging.Logger;

import star.base.neo.NeoErrorManager;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.Task;
import star.coremodule.actions.RootLockOperation;
import star.mdx.actions.MdxJoinOperationFactory;

public class MdxPersistentTaskObserver 
  extends NeoObserver
{
  private static final Logger logger = Logger.getLogger(MdxPersistentTaskObserver.class.getName());
  private MdxJoinOperationFactory operationFactory;
  
  public MdxPersistentTaskObserver(MdxProcessObject mdxObj) {
    operationFactory = new MdxJoinOperationFactory(mdxObj);
  }
  
  /** 
   * {@inheritDoc} 
   */
  public void update(NeoSubject subject, Object arg)
  {
    Task task = (Task)arg;
    String operationName = task.getClientContext().getOperationName();
    
    try {
      // A null result from the factory is skipped. Any exception is logged as a warning with the
      // operation name, so it never reaches the notifying subject.
      Optional.ofNullable(operationFactory.create(operationName, task)).ifPresent(RootLockOperation::execute);
    } catch (Exception e) {
      logger.log(NeoErrorManager.WARNING, "Failed joining " + operationName, e);
    }
  }
  
  @Override
  public synchronized void finish() {
    super.finish();
    operationFactory = null;
  }
}
