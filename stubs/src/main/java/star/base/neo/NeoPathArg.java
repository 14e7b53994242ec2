// Stand-in for STAR-CCM+'s NeoPathArg: a file path journaled as a Java string literal.
package star.base.neo;

public class NeoPathArg implements NeoJournableArgument
{
  private final String path;

  public NeoPathArg(String path)
  {
    this.path = path;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return path == null ? "null" : NeoJournal.stringLiteral(path);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
