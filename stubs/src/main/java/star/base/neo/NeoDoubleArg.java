// Stand-in for STAR-CCM+'s NeoDoubleArg: a double journaled as a Java literal.
package star.base.neo;

public class NeoDoubleArg implements NeoJournableArgument
{
  private final double value;

  public NeoDoubleArg(double value)
  {
    this.value = value;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return NeoJournal.doubleLiteral(value);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
