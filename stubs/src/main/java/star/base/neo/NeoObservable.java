// Stand-in for STAR-CCM+'s NeoObservable: a java.util.Observable that notifies on every call.
package star.base.neo;

import java.util.Observable;

@SuppressWarnings("deprecation")
public class NeoObservable extends Observable
{
  @Override
  public void notifyObservers(Object arg)
  {
    setChanged();
    super.notifyObservers(arg);
  }

  @Override
  public void notifyObservers()
  {
    notifyObservers(null);
  }
}
