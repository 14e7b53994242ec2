// Stand-in for STAR-CCM+'s NeoClassArgument: a class journaled as a class literal.
package star.base.neo;

public class NeoClassArgument implements NeoJournableArgument
{
  private final Class<?> type;

  public NeoClassArgument(Class<?> type)
  {
    this.type = type;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return NeoJournal.literal(type, journal);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
