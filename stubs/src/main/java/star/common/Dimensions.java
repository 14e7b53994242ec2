// Stand-in for STAR-CCM+'s Dimensions: the exponents of the base dimensions of a quantity.
package star.common;

import java.util.Objects;

import star.base.neo.IntVector;

public class Dimensions
{
  private final IntVector dimensions;

  public Dimensions(IntVector dimensions)
  {
    this.dimensions = dimensions == null ? new IntVector() : dimensions;
  }

  public IntVector getDimensions()
  {
    return dimensions;
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof Dimensions && Objects.equals(dimensions, ((Dimensions) o).dimensions);
  }

  @Override
  public int hashCode()
  {
    return Objects.hashCode(dimensions);
  }

  @Override
  public String toString()
  {
    return dimensions.toString();
  }
}
