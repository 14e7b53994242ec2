// Stand-in for STAR-CCM+'s NeoConstructorArg: an object journaled as a constructor call with journable arguments.
package star.base.neo;

import java.util.ArrayList;
import java.util.List;

public class NeoConstructorArg implements NeoJournableArgument
{
  private final Class<?> type;
  private final List<NeoJournableArgument> args;

  public NeoConstructorArg(Class<?> type, List<NeoJournableArgument> args)
  {
    this.type = type;
    this.args = new ArrayList<>(args);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new " + NeoJournal.typeName(type) + "(" + NeoJournal.list(args, journal) + ")";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
