// Stand-in for STAR-CCM+'s VectorPhysicalQuantity: a server-held vector value with its units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;

public class VectorPhysicalQuantity extends ClientServerObject
{
  public static final String VECTOR_TAG = "Vector";
  public static final String UNITS_TAG = "Units";

  public VectorPhysicalQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  public DoubleVector getVector()
  {
    return getDoubleVector(VECTOR_TAG);
  }

  public Units getUnits()
  {
    return (Units) getClientServerObject(UNITS_TAG);
  }

  public VectorPhysicalQuantityInput getInput()
  {
    return new VectorPhysicalQuantityInput(getVector(), getUnits());
  }

  public void setInput(VectorPhysicalQuantityInput input)
  {
    set(VECTOR_TAG, input.getVector());
    set(UNITS_TAG, input.getUnits());
  }
}
