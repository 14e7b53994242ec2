// Stand-in for STAR-CCM+'s ScalarRange: a range [min, max] of values, in given units (null: SI).
package star.base.neo;

import star.common.Units;

public class ScalarRange
{
  private final double min;
  private final double max;
  private final boolean minInclusive;
  private final boolean maxInclusive;
  private final Units units;

  public ScalarRange(double min, double max)
  {
    this(min, max, true, true, null);
  }

  public ScalarRange(double min, double max, boolean minInclusive, boolean maxInclusive)
  {
    this(min, max, minInclusive, maxInclusive, null);
  }

  public ScalarRange(double min, double max, Units units)
  {
    this(min, max, true, true, units);
  }

  private ScalarRange(double min, double max, boolean minInclusive, boolean maxInclusive, Units units)
  {
    this.min = min;
    this.max = max;
    this.minInclusive = minInclusive;
    this.maxInclusive = maxInclusive;
    this.units = units;
  }

  public double getMin()
  {
    return min;
  }

  public double getMax()
  {
    return max;
  }

  public boolean isMinInclusive()
  {
    return minInclusive;
  }

  public boolean isMaxInclusive()
  {
    return maxInclusive;
  }

  public Units getUnits()
  {
    return units;
  }

  /** This range expressed in the given units. */
  public ScalarRange convertOutput(Units target)
  {
    return new ScalarRange(convert(min, target), convert(max, target), minInclusive, maxInclusive, target);
  }

  private double convert(double value, Units target)
  {
    double si = units == null ? value : units.convertInput(value);
    return target == null ? si : target.convertOutput(si);
  }

  @Override
  public String toString()
  {
    return (minInclusive ? "[" : "(") + min + ", " + max + (maxInclusive ? "]" : ")")
        + (units == null ? "" : " " + units.getPresentationName());
  }
}
