// Stand-in for STAR-CCM+'s Units: a named unit of measure with its factor and offset to SI.
package star.common;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;

public class Units extends NamedObject
{
  public static final String CONVERSION_TAG = "Conversion";
  public static final String OFFSET_TAG = "Offset";
  public static final String DIMENSIONS_TAG = "DimensionsVector";

  public Units(ClientServerObjectKey key)
  {
    super(key);
  }

  private double getConversion()
  {
    double c = getDouble(CONVERSION_TAG);
    return c == 0.0 ? 1.0 : c;
  }

  private double getOffset()
  {
    return getDouble(OFFSET_TAG);
  }

  /** Value in these units to SI. */
  public Double convertInput(Double value)
  {
    return value == null ? null : value * getConversion() + getOffset();
  }

  /** SI value to these units. */
  public Double convertOutput(Double value)
  {
    return value == null ? null : (value - getOffset()) / getConversion();
  }

  public boolean compatible(Units other)
  {
    return other != null && getDimensions().equals(other.getDimensions());
  }

  public Dimensions getDimensions()
  {
    return new Dimensions(getIntVector(DIMENSIONS_TAG));
  }

  @Override
  public String toString()
  {
    return getPresentationName();
  }
}
