// Stand-in for STAR-CCM+'s DoubleVectorWithUnitsField: text field for a list of numbers with units.
package star.common.ui;

import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorWithUnitsFormatter;
import star.base.neo.NeoFormattedTextField;
import star.common.DoubleVectorWithUnits;
import star.common.Units;

public class DoubleVectorWithUnitsField extends NeoFormattedTextField<DoubleVectorWithUnits>
{
  public DoubleVectorWithUnitsField(DoubleVectorWithUnitsFormatter formatter, Class<DoubleVectorWithUnits> type,
      DoubleVectorWithUnits value)
  {
    super(formatter, value);
  }

  public DoubleVector getDoubleValues()
  {
    DoubleVectorWithUnits v = (DoubleVectorWithUnits) getValue();
    return v == null ? new DoubleVector() : new DoubleVector(v.getRawValues());
  }

  public void setDoubleValues(DoubleVector values)
  {
    DoubleVectorWithUnits v = (DoubleVectorWithUnits) getValue();
    setValue(new DoubleVectorWithUnits(values, v == null ? null : v.getUnits(), v != null && v.isDeltaValue()));
  }

  public Units getUnits()
  {
    DoubleVectorWithUnits v = (DoubleVectorWithUnits) getValue();
    return v == null ? null : v.getUnits();
  }
}
