// Stand-in for STAR-CCM+'s IntVectorArg: int values journaled as new IntVector(new int[] {...}).
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class IntVectorArg implements NeoJournableArgument
{
  private final List<Integer> values;

  public IntVectorArg(Collection<Integer> values)
  {
    this.values = new ArrayList<>(values);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new " + NeoJournal.typeName(IntVector.class) + "(new int[] {" + NeoJournal.list(values, journal) + "})";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
