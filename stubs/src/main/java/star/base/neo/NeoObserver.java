// Stand-in for STAR-CCM+'s NeoObserver: receives the notifications of a NeoSubject.
package star.base.neo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class NeoObserver
{
  final List<NeoSubject> subjects = new CopyOnWriteArrayList<>();

  public abstract void update(NeoSubject subject, Object arg);

  /** Stops observing every subject this observer was added to. */
  public void finish()
  {
    for (NeoSubject subject : subjects)
    {
      subject.deleteObserver(this);
    }
  }
}
