// Stand-in for STAR-CCM+'s DoubleVector: a Vector of Double values.
package star.base.neo;

import java.util.Collection;
import java.util.Vector;

public class DoubleVector extends Vector<Double>
{
  public DoubleVector()
  {
  }

  public DoubleVector(Collection<? extends Double> values)
  {
    super(values);
  }

  public DoubleVector(double[] values)
  {
    for (double v : values)
    {
      add(v);
    }
  }

  public DoubleVector(float[] values)
  {
    for (float v : values)
    {
      add((double) v);
    }
  }

  public double[] toDoubleArray()
  {
    double[] a = new double[size()];
    for (int i = 0; i < a.length; i++)
    {
      a[i] = get(i);
    }
    return a;
  }
}
