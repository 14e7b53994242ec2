// Stand-in for STAR-CCM+'s NeoEnumSetArg: a set of enum constants journaled as an EnumSet expression.
package star.base.neo;

import java.util.EnumSet;
import java.util.Set;

public class NeoEnumSetArg<E extends Enum<E>> implements NeoJournableArgument
{
  private final Class<E> type;
  private final EnumSet<E> values;

  public NeoEnumSetArg(Class<E> type, Set<E> values)
  {
    this.type = type;
    this.values = values.isEmpty() ? EnumSet.noneOf(type) : EnumSet.copyOf(values);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    if (values.isEmpty())
    {
      return "java.util.EnumSet.noneOf(" + NeoJournal.typeName(type) + ".class)";
    }
    return "java.util.EnumSet.of(" + NeoJournal.list(values, journal) + ")";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
