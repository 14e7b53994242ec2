// Stand-in for STAR-CCM+'s NeoSubject: a plain observable that notifies its NeoObservers.
package star.base.neo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NeoSubject
{
  private final List<NeoObserver> observers = new CopyOnWriteArrayList<>();

  public void addObserver(NeoObserver o)
  {
    if (o != null && !observers.contains(o))
    {
      observers.add(o);
      o.subjects.add(this);
    }
  }

  public void deleteObserver(NeoObserver o)
  {
    observers.remove(o);
    o.subjects.remove(this);
  }

  public void deleteObservers()
  {
    for (NeoObserver o : observers)
    {
      deleteObserver(o);
    }
  }

  public int countObservers()
  {
    return observers.size();
  }

  public void notifyObservers()
  {
    notifyObservers(null);
  }

  public void notifyObservers(Object arg)
  {
    for (NeoObserver o : observers)
    {
      o.update(this, arg);
    }
  }
}
