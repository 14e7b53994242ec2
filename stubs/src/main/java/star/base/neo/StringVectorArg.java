// Stand-in for STAR-CCM+'s StringVectorArg: strings journaled as new StringVector(new String[] {...}).
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class StringVectorArg implements NeoJournableArgument
{
  private final List<String> values;

  public StringVectorArg(Collection<String> values)
  {
    this.values = new ArrayList<>(values);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new " + NeoJournal.typeName(StringVector.class) + "(new String[] {" + NeoJournal.list(values, journal)
        + "})";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
