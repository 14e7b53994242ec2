// Stand-in for STAR-CCM+'s NeoJournalObject: an object that a macro journal can name; notifies macro progress.
package star.base.neo;

import java.util.Observable;
import java.util.Observer;

public abstract class NeoJournalObject implements NeoJournableArgument
{
  private static final Progress PROGRESS = new Progress();

  /** The Java text that gives this object in a macro; subclasses override one of the two forms. */
  public String asJournal()
  {
    return asJournal(null);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return asJournal();
  }

  /** The key by which a journal tells this object apart. */
  public Object getJournalKey()
  {
    return this;
  }

  public static void addJournalProgressObserver(Observer observer)
  {
    PROGRESS.addObserver(observer);
  }

  public static void removeJournalProgressObserver(Observer observer)
  {
    PROGRESS.deleteObserver(observer);
  }

  /** Tells the progress observers what a playing macro does now. */
  public static void notifyJournalProgress(String message)
  {
    PROGRESS.progress(message);
  }

  private static final class Progress extends Observable
  {
    void progress(String message)
    {
      setChanged();
      notifyObservers(message);
    }
  }
}
