// Stand-in for STAR-CCM+'s ScalarPhysicalQuantityField: text field "definition [units]" for a scalar input.
package star.common.ui;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

import star.base.neo.NeoException;
import star.base.neo.NeoFormattedTextField;
import star.common.PhysicalQuantityParser;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;

public class ScalarPhysicalQuantityField extends NeoFormattedTextField<ScalarPhysicalQuantityInput>
{
  public ScalarPhysicalQuantityField(ScalarPhysicalQuantityInput initialValue)
  {
    super(new Formatter(), initialValue);
  }

  public ScalarPhysicalQuantityInput getInput()
  {
    return (ScalarPhysicalQuantityInput) getValue();
  }

  /** The constant value of the text now in the field, in its units. */
  public double getDoubleValue()
  {
    try
    {
      ScalarPhysicalQuantityInput in = (ScalarPhysicalQuantityInput) getFormatter().stringToValue(getText());
      Double v = in == null ? null : in.isConstantValue();
      if (v == null)
      {
        throw new NeoException("Not a constant value: " + getText());
      }
      return v;
    }
    catch (ParseException e)
    {
      throw new NeoException(e.getMessage());
    }
  }

  private static class Formatter extends JFormattedTextField.AbstractFormatter
  {
    @Override
    public Object stringToValue(String text) throws ParseException
    {
      Object old = getFormattedTextField() == null ? null : getFormattedTextField().getValue();
      ScalarPhysicalQuantityInput in = old instanceof ScalarPhysicalQuantityInput ? (ScalarPhysicalQuantityInput) old : null;
      Units units = in == null ? null : in.getUnits();
      PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse(text, units);
      if (r.definition == null && r.units == null)
      {
        return in;
      }
      String unitsError = r.getUnitsParseError(text, null);
      if (unitsError != null)
      {
        throw new ParseException(unitsError, 0);
      }
      String definition = r.definition != null ? r.definition : (in == null ? null : in.getDefinition());
      return new ScalarPhysicalQuantityInput(definition, r.units != null ? r.units : units);
    }

    @Override
    public String valueToString(Object value)
    {
      return value == null ? "" : value.toString();
    }
  }
}
