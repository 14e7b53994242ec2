// Stand-in for STAR-CCM+'s NeoObserver: receives the notifications of a NeoSubject.
package star.base.neo;

public abstract class NeoObserver
{
  public abstract void update(NeoSubject subject, Object arg);
}
