// Stand-in for STAR-CCM+'s StringVector: a Vector of String values.
package star.base.neo;

import java.util.Arrays;
import java.util.Collection;
import java.util.Vector;

public class StringVector extends Vector<String>
{
  public StringVector()
  {
  }

  public StringVector(Collection<? extends String> values)
  {
    super(values);
  }

  public StringVector(String[] values)
  {
    super(Arrays.asList(values));
  }
}
