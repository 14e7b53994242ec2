// Stand-in for STAR-CCM+'s ScalarPhysicalQuantity: a server-held scalar value with its definition and units.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class ScalarPhysicalQuantity extends ClientServerObject
{
  public static final String DEFINITION_TAG = "Definition";
  public static final String VALUE_TAG = "Value";
  public static final String UNITS_TAG = "Units";

  public ScalarPhysicalQuantity(ClientServerObjectKey key)
  {
    super(key);
  }

  public String getDefinition()
  {
    String d = getString(DEFINITION_TAG);
    return d == null || d.isEmpty() ? Double.toString(getRawValue()) : d;
  }

  public double getRawValue()
  {
    return getDouble(VALUE_TAG);
  }

  public double getSIValue()
  {
    Units u = getUnits();
    return u == null ? getRawValue() : u.convertInput(getRawValue());
  }

  public Units getUnits()
  {
    return (Units) getClientServerObject(UNITS_TAG);
  }

  /** Changes the units, keeping the raw value. */
  public void setUnits(Units units)
  {
    set(UNITS_TAG, units);
  }

  public void setValue(double value)
  {
    set(VALUE_TAG, value);
    set(DEFINITION_TAG, Double.toString(value));
  }

  public ScalarPhysicalQuantityInput getInput()
  {
    return new ScalarPhysicalQuantityInput(this);
  }

  public void setInput(ScalarPhysicalQuantityInput input)
  {
    if (input.getUnits() != null)
    {
      set(UNITS_TAG, input.getUnits());
    }
    Double value = input.isConstantValue();
    if (value != null)
    {
      set(VALUE_TAG, value.doubleValue());
    }
    set(DEFINITION_TAG, input.getDefinition());
  }
}
