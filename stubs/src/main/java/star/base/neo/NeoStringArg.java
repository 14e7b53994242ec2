// Stand-in for STAR-CCM+'s NeoStringArg: a String journaled as a Java string literal.
package star.base.neo;

public class NeoStringArg implements NeoJournableArgument
{
  private final String value;

  public NeoStringArg(String value)
  {
    this.value = value;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return value == null ? "null" : NeoJournal.stringLiteral(value);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
