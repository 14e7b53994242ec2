// Stand-in for STAR-CCM+'s NeoDoubleField: a formatted text field of a double within [min, max].
package star.base.neo;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

public class NeoDoubleField extends NeoFormattedTextField<Double>
{
  public NeoDoubleField(double value)
  {
    this(Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY, value);
  }

  public NeoDoubleField(double min, double max, double value)
  {
    super(new DoubleFormatter(min, max), value);
  }

  public double getDoubleValue()
  {
    Object v = getValue();
    return v instanceof Number ? ((Number) v).doubleValue() : Double.NaN;
  }

  /** Reads and writes a double in Java's own notation (e.g. 1.5, -2.0E-3), refusing values out of [min, max]. */
  private static final class DoubleFormatter extends JFormattedTextField.AbstractFormatter
  {
    private final double min;
    private final double max;

    DoubleFormatter(double min, double max)
    {
      this.min = min;
      this.max = max;
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
      double v;
      try
      {
        v = Double.parseDouble(text.trim());
      }
      catch (NumberFormatException | NullPointerException e)
      {
        throw new ParseException("Not a number: " + text, 0);
      }
      if (v < min || v > max)
      {
        throw new ParseException(v + " is outside [" + min + ", " + max + "]", 0);
      }
      return v;
    }

    @Override
    public String valueToString(Object value)
    {
      return value instanceof Number ? Double.toString(((Number) value).doubleValue()) : "";
    }
  }
}
