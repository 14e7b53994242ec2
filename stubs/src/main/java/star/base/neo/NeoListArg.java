// Stand-in for STAR-CCM+'s NeoListArg: a list of plain values journaled as a java.util.ArrayList expression.
package star.base.neo;

import java.util.ArrayList;
import java.util.List;

public class NeoListArg<T> implements NeoJournableArgument
{
  private final Class<T> type;
  private final List<T> values;

  public NeoListArg(Class<T> type, List<T> values)
  {
    this.type = type;
    this.values = new ArrayList<>(values);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new java.util.ArrayList<" + NeoJournal.typeName(type) + ">(java.util.Arrays.asList(new "
        + NeoJournal.typeName(type) + "[] {" + NeoJournal.list(values, journal) + "}))";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
