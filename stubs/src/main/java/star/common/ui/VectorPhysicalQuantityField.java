// Stand-in for STAR-CCM+'s VectorPhysicalQuantityField: text field "[x, y, z] units" for a vector input.
package star.common.ui;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

import star.base.neo.DoubleVector;
import star.base.neo.NeoFormattedTextField;
import star.common.PhysicalQuantityParser;
import star.common.Units;
import star.common.VectorPhysicalQuantityInput;

public class VectorPhysicalQuantityField extends NeoFormattedTextField<VectorPhysicalQuantityInput>
{
  public VectorPhysicalQuantityField(VectorPhysicalQuantityInput initialValue)
  {
    super(new Formatter(), initialValue);
  }

  public VectorPhysicalQuantityInput getInput()
  {
    return (VectorPhysicalQuantityInput) getValue();
  }

  static DoubleVector parseValues(String text) throws ParseException
  {
    DoubleVector values = new DoubleVector();
    String t = text.replace("[", " ").replace("]", " ").trim();
    if (t.isEmpty())
    {
      return values;
    }
    for (String part : t.split("[,\\s]+"))
    {
      try
      {
        values.add(Double.valueOf(part));
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not a number: " + part, 0);
      }
    }
    return values;
  }

  private static class Formatter extends JFormattedTextField.AbstractFormatter
  {
    @Override
    public Object stringToValue(String text) throws ParseException
    {
      Object old = getFormattedTextField() == null ? null : getFormattedTextField().getValue();
      Units units = old instanceof VectorPhysicalQuantityInput ? ((VectorPhysicalQuantityInput) old).getUnits() : null;
      String t = text == null ? "" : text.trim();
      int close = t.lastIndexOf(']');
      String unitsText = close >= 0 ? t.substring(close + 1).trim() : "";
      String valuesText = close >= 0 ? t.substring(0, close + 1) : t;
      if (!unitsText.isEmpty())
      {
        PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse("0 " + unitsText, units);
        if (r.units == null)
        {
          throw new ParseException("Unknown units: " + unitsText, close + 1);
        }
        units = r.units;
      }
      return new VectorPhysicalQuantityInput(parseValues(valuesText), units);
    }

    @Override
    public String valueToString(Object value)
    {
      return value == null ? "" : value.toString();
    }
  }
}
