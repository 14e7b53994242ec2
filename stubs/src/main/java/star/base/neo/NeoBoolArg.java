// Stand-in for STAR-CCM+'s NeoBoolArg: a boolean journaled as a Java literal.
package star.base.neo;

public class NeoBoolArg implements NeoJournableArgument
{
  private final boolean value;

  public NeoBoolArg(boolean value)
  {
    this.value = value;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return Boolean.toString(value);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
