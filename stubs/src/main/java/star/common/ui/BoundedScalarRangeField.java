// Stand-in for STAR-CCM+'s BoundedScalarRangeField: text field "min, max" for a range inside its bounds.
package star.common.ui;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

import star.base.neo.BoundedScalarRange;
import star.base.neo.NeoFormattedTextField;
import star.base.neo.ScalarRange;
import star.common.Units;

public class BoundedScalarRangeField extends NeoFormattedTextField<BoundedScalarRange>
{
  public BoundedScalarRangeField()
  {
    super(new Formatter());
  }

  private static class Formatter extends JFormattedTextField.AbstractFormatter
  {
    @Override
    public Object stringToValue(String text) throws ParseException
    {
      // "[min, max] units" as valueToString shows it, or "min, max": the range keeps the units it had
      String bare = text == null ? null : text.replaceFirst("\\].*$", "");
      String[] parts = bare == null ? new String[0] : bare.replace("[", "").split(",");
      if (parts.length != 2)
      {
        throw new ParseException("Expected \"min, max\": " + text, 0);
      }
      double min;
      double max;
      try
      {
        min = Double.parseDouble(parts[0].trim());
        max = Double.parseDouble(parts[1].trim());
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not a number: " + text, 0);
      }
      Object old = getFormattedTextField() == null ? null : getFormattedTextField().getValue();
      ScalarRange bounds = old instanceof BoundedScalarRange ? ((BoundedScalarRange) old).getBounds() : null;
      if (bounds != null && (min < bounds.getMin() || max > bounds.getMax() || min > max))
      {
        throw new ParseException("Outside " + bounds + ": " + text, 0);
      }
      Units units = old instanceof ScalarRange ? ((ScalarRange) old).getUnits() : null;
      return new BoundedScalarRange(bounds == null ? new ScalarRange(min, max) : bounds,
          new ScalarRange(min, max, units));
    }

    @Override
    public String valueToString(Object value)
    {
      if (!(value instanceof ScalarRange))
      {
        return value == null ? "" : value.toString();
      }
      ScalarRange r = (ScalarRange) value;
      return r.getMin() + ", " + r.getMax();
    }
  }
}
