// Stand-in for STAR-CCM+'s BoundedScalarRange: a ScalarRange value that lies within given bounds.
package star.base.neo;

public class BoundedScalarRange extends ScalarRange
{
  private final ScalarRange bounds;

  public BoundedScalarRange(ScalarRange bounds, ScalarRange value)
  {
    super(value.getMin(), value.getMax(), value.getUnits());
    this.bounds = bounds;
  }

  public ScalarRange getBounds()
  {
    return bounds;
  }
}
