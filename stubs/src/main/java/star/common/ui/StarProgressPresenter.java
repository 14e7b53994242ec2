// Stand-in for STAR-CCM+'s StarProgressPresenter: progress of an operation, which the user may interrupt.
package star.common.ui;

import star.base.neo.NeoSubject;

public class StarProgressPresenter
{
  private final NeoSubject _interrupted = new NeoSubject();
  private volatile boolean _isInterrupted;
  private volatile String _message = "";

  public NeoSubject getInterruptedObservable()
  {
    return _interrupted;
  }

  /** The text that tells what the operation is doing now. */
  public void setMessage(String message)
  {
    _message = message == null ? "" : message;
  }

  public String getMessage()
  {
    return _message;
  }

  public void interrupt()
  {
    _isInterrupted = true;
    _interrupted.notifyObservers(this);
  }

  public boolean isInterrupted()
  {
    return _isInterrupted;
  }
}
