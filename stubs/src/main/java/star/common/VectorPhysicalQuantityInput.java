// Stand-in for STAR-CCM+'s VectorPhysicalQuantityInput: the components entered for a vector quantity, with units.
package star.common;

import star.base.neo.DoubleVector;

public class VectorPhysicalQuantityInput
{
  private final DoubleVector vector;
  private final Units units;

  public VectorPhysicalQuantityInput(DoubleVector vector, Units units)
  {
    this.vector = vector;
    this.units = units;
  }

  public DoubleVector getVector()
  {
    return vector;
  }

  public Units getUnits()
  {
    return units;
  }

  @Override
  public String toString()
  {
    return DoubleWithUnits.formatWithUnits(String.valueOf(vector), units);
  }
}
