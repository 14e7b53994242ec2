// Stand-in for STAR-CCM+'s ArrayPhysicalQuantityInput: a list of values entered with their units.
package star.common;

import star.base.neo.DoubleVector;

public class ArrayPhysicalQuantityInput
{
  private DoubleVector array;
  private Units units;

  public ArrayPhysicalQuantityInput(DoubleVector array, Units units)
  {
    this.array = array;
    this.units = units;
  }

  public DoubleVector getArray()
  {
    return array;
  }

  public void setArray(DoubleVector array)
  {
    this.array = array;
  }

  public int getSize()
  {
    return array == null ? 0 : array.size();
  }

  public Units getUnits()
  {
    return units;
  }

  /** Changes the units, keeping the numbers. */
  public void setUnitsNoRescale(Units units)
  {
    this.units = units;
  }

  @Override
  public String toString()
  {
    return DoubleWithUnits.formatWithUnits(String.valueOf(array), units);
  }
}
