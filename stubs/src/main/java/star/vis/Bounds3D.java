// Stand-in for STAR-CCM+'s Bounds3D: an axis-aligned box, empty (min > max) when nothing is drawn.
package star.vis;

public class Bounds3D
{
  private final double[] bounds = {
      Double.MAX_VALUE, -Double.MAX_VALUE,
      Double.MAX_VALUE, -Double.MAX_VALUE,
      Double.MAX_VALUE, -Double.MAX_VALUE};

  public Bounds3D()
  {
  }

  // xmin, xmax, ymin, ymax, zmin, zmax
  public Bounds3D(double... box)
  {
    System.arraycopy(box, 0, bounds, 0, 6);
  }

  // xmin, xmax, ymin, ymax, zmin, zmax
  public double[] toArray()
  {
    return bounds.clone();
  }
}
