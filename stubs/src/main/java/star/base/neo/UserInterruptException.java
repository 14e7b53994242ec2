// Stand-in for STAR-CCM+'s UserInterruptException: the user stopped an operation.
package star.base.neo;

public class UserInterruptException extends UserException
{
  public UserInterruptException(String message)
  {
    super(message);
  }
}
