// Stand-in for STAR-CCM+'s VectorPhysicalQuantityInput: the components entered for a vector quantity, with units.
package star.common;

import java.beans.PropertyEditorSupport;
import java.text.ParseException;

import star.base.neo.DoubleVector;
import star.common.ui.VectorPhysicalQuantityField;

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

  /** The plain property sheet editor: the components as text, "1, 2, 3" in the vector's units or "[1, 2, 3] units",
   * read as its text field reads them. */
  public static class Editor extends PropertyEditorSupport
  {
    @Override
    public String getAsText()
    {
      return getValue() == null ? "" : getValue().toString().trim();
    }

    @Override
    public void setAsText(String text)
    {
      try
      {
        setValue(new VectorPhysicalQuantityField((VectorPhysicalQuantityInput) getValue()).getFormatter()
            .stringToValue(text));
      }
      catch (ParseException e)
      {
        throw new IllegalArgumentException(e.getMessage(), e);
      }
    }
  }

  @Override
  public String toString()
  {
    return DoubleWithUnits.formatWithUnits(String.valueOf(vector), units);
  }
}
