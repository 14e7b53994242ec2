// Stand-in for STAR-CCM+'s NeoJournalObjectListArg: objects journaled as a java.util.Vector of their macro names.
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NeoJournalObjectListArg<T> implements NeoJournableArgument
{
  private final List<Object> objects;

  public NeoJournalObjectListArg(Class<T> type, Collection<? extends T> objects)
  {
    this.objects = new ArrayList<>(objects);
  }

  /** A raw Vector, so that it passes for the Collection of any element type that the journaled method takes. */
  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new java.util.Vector(java.util.Arrays.asList(new Object[] {" + NeoJournal.list(objects, journal) + "}))";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
