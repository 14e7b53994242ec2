// Stand-in for STAR-CCM+'s NeoJournableArgumentVectorArg: journable values journaled as a java.util.Vector.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NeoJournableArgumentVectorArg implements NeoJournableArgument
{
  private final List<Object> values;

  public <T> NeoJournableArgumentVectorArg(Class<T> type, Collection<? extends T> values)
  {
    this.values = new ArrayList<>(values);
  }

  /** A raw Vector, so that it passes for the Vector of any element type that the journaled method takes. */
  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new java.util.Vector(java.util.Arrays.asList(new Object[] {" + NeoJournal.list(values, journal) + "}))";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
