// Stand-in for STAR-CCM+'s Vector3: three doubles.
package star.common;

public class Vector3
{
  public final double x;
  public final double y;
  public final double z;

  public Vector3(double[] v)
  {
    this(v[0], v[1], v[2]);
  }

  public Vector3(double x, double y, double z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public double[] toArray()
  {
    return new double[] {x, y, z};
  }

  @Override
  public String toString()
  {
    return "[" + x + ", " + y + ", " + z + "]";
  }
}
