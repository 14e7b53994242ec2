// Stand-in for STAR-CCM+'s ArrayPhysicalQuantity: a server-held list of values with their units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;

public class ArrayPhysicalQuantity extends ClientServerObject
{
  public static final String ARRAY_TAG = "Array";
  public static final String UNITS_TAG = "Units";

  public ArrayPhysicalQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  public DoubleVector getArray()
  {
    return getDoubleVector(ARRAY_TAG);
  }

  public Units getUnits()
  {
    return (Units) getClientServerObject(UNITS_TAG);
  }

  public ArrayPhysicalQuantityInput getInput()
  {
    return new ArrayPhysicalQuantityInput(getArray(), getUnits());
  }

  public void setInput(ArrayPhysicalQuantityInput input)
  {
    set(ARRAY_TAG, input.getArray());
    set(UNITS_TAG, input.getUnits());
  }
}
