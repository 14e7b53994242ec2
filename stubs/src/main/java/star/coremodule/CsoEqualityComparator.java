// Stand-in for STAR-CCM+'s CsoEqualityComparator: decides whether two objects (of two projects) are the same.
package star.coremodule;

import java.util.Objects;

public class CsoEqualityComparator
{
  /** Plainly: equal objects, or objects of the same class and the same name. */
  public boolean areEqual(Object a, Object b)
  {
    if (Objects.equals(a, b))
    {
      return true;
    }
    return a != null && b != null && a.getClass() == b.getClass() && a.toString().equals(b.toString());
  }
}
