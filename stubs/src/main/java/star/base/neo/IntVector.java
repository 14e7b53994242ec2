// Stand-in for STAR-CCM+'s IntVector: a Vector of Integer values.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class IntVector extends Vector<Integer>
{
  public IntVector()
  {
  }

  public IntVector(Collection<? extends Integer> values)
  {
    super(values);
  }

  public IntVector(int[] values)
  {
    for (int v : values)
    {
      add(v);
    }
  }
}
