// Stand-in for STAR-CCM+'s NeoIntArg: an int journaled as a Java literal.
package star.base.neo;

public class NeoIntArg implements NeoJournableArgument
{
  private final int value;

  public NeoIntArg(int value)
  {
    this.value = value;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return Integer.toString(value);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
