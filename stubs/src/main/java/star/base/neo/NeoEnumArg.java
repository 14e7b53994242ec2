// Stand-in for STAR-CCM+'s NeoEnumArg: an enum constant journaled as Type.CONSTANT.
package star.base.neo;

public class NeoEnumArg implements NeoJournableArgument
{
  private final Enum<?> value;

  public NeoEnumArg(Enum<?> value)
  {
    this.value = value;
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return NeoJournal.literal(value, journal);
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
