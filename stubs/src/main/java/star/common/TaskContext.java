// Stand-in for STAR-CCM+'s TaskContext: names the client operation that runs a task.
package star.common;

public class TaskContext
{
  private final String operationName;

  public TaskContext(String operationName)
  {
    this.operationName = operationName;
  }

  public String getOperationName()
  {
    return operationName;
  }
}
