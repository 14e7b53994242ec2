// Stand-in for STAR-CCM+'s NeoException: error raised by a command or the server.
package star.base.neo;

public class NeoException extends RuntimeException
{
  public NeoException()
  {
    super();
  }

  public NeoException(String message)
  {
    super(message);
  }

  public NeoException(String message, Throwable cause)
  {
    super(message, cause);
  }

  public NeoException(Throwable cause)
  {
    super(cause);
  }

  /** A message with the tagged details of the failure. */
  public NeoException(String message, NeoProperty details)
  {
    super(details == null ? message : message + " " + details);
  }
}
