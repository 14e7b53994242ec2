// Stand-in for STAR-CCM+'s DoubleVectorArg: a DoubleVector journaled as new DoubleVector(new double[] {...}).
package star.base.neo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DoubleVectorArg implements NeoJournableArgument
{
  private final List<Double> values;

  public DoubleVectorArg(Collection<Double> values)
  {
    this.values = new ArrayList<>(values);
  }

  @Override
  public String asJournal(NeoJournal journal)
  {
    StringBuilder sb = new StringBuilder();
    for (Double v : values)
    {
      sb.append(sb.length() == 0 ? "" : ", ").append(NeoJournal.doubleLiteral(v));
    }
    return "new " + NeoJournal.typeName(DoubleVector.class) + "(new double[] {" + sb + "})";
  }

  @Override
  public String toString()
  {
    return asJournal(null);
  }
}
