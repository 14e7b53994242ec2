// Stand-in for STAR-CCM+'s DoubleVectorWithUnits: a list of values in given units.
package star.common;

import star.base.neo.DoubleVector;

public class DoubleVectorWithUnits
{
  private final DoubleVector values;
  private final Units units;
  private final boolean deltaValue;

  public DoubleVectorWithUnits(DoubleVector values, Units units)
  {
    this(values, units, false);
  }

  public DoubleVectorWithUnits(DoubleVector values, Units units, boolean deltaValue)
  {
    this.values = values;
    this.units = units;
    this.deltaValue = deltaValue;
  }

  public double[] getRawValues()
  {
    return values.toDoubleArray();
  }

  public Units getUnits()
  {
    return units;
  }

  public boolean isDeltaValue()
  {
    return deltaValue;
  }

  @Override
  public String toString()
  {
    return DoubleWithUnits.formatWithUnits(values.toString(), units);
  }
}
