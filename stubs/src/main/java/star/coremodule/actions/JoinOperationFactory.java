// Stand-in for STAR-CCM+'s JoinOperationFactory: makes the operation that joins a running task, by the task's name.
package star.coremodule.actions;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import star.common.Task;
import star.coremodule.RootProcessObject;

public class JoinOperationFactory<T extends RootProcessObject>
{
  private final T rootProcessObject;
  private final Map<String, BiFunction<? super T, Task, ? extends RootLockOperation>> operations =
      new LinkedHashMap<>();

  public JoinOperationFactory(T rootProcessObject)
  {
    this.rootProcessObject = rootProcessObject;
  }

  protected void addOperation(String operationName, BiFunction<? super T, Task, ? extends RootLockOperation> creator)
  {
    operations.put(operationName, creator);
  }

  public boolean canJoin(String operationName)
  {
    return operations.containsKey(operationName);
  }

  /** The operation that joins the task, by the name of the operation that started it, or null. */
  public RootLockOperation create(String operationName, Task task)
  {
    BiFunction<? super T, Task, ? extends RootLockOperation> creator = operations.get(operationName);
    return creator == null ? null : creator.apply(rootProcessObject, task);
  }
}
