// Stand-in for STAR-CCM+'s NeoJournalObjectArg: an object journaled as the macro text that names it.
package star.base.neo;

public class NeoJournalObjectArg implements NeoJournableArgument
{
  private final NeoJournalObject object;

  public NeoJournalObjectArg(NeoJournalObject object)
  {
    this.object = object;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return object == null ? "null" : object.asJournal(journal);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
