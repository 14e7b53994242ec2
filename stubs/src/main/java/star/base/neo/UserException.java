// Stand-in for STAR-CCM+'s UserException: an error whose message is meant for the user.
package star.base.neo;

public class UserException extends NeoException
{
  public UserException(String message)
  {
    super(message);
  }

  public UserException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
