// Stand-in for STAR-CCM+'s DecimalDisplayFormat: formats numbers for display.
package star.common;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class DecimalDisplayFormat
{
  private final DecimalFormat plain = new DecimalFormat("0.######", DecimalFormatSymbols.getInstance(Locale.ROOT));
  private final DecimalFormat scientific = new DecimalFormat("0.#####E0", DecimalFormatSymbols.getInstance(Locale.ROOT));

  public String getFormattedValue(double value)
  {
    if (Double.isNaN(value) || Double.isInfinite(value))
    {
      return Double.toString(value);
    }
    double a = Math.abs(value);
    return (a != 0.0 && (a < 1e-4 || a >= 1e7)) ? scientific.format(value) : plain.format(value);
  }

  public String getFormattedValue(Double value)
  {
    return value == null ? "" : getFormattedValue(value.doubleValue());
  }

  public String getFormattedValue(Object value)
  {
    if (value == null)
    {
      return "";
    }
    if (value instanceof Number)
    {
      return getFormattedValue(((Number) value).doubleValue());
    }
    if (value instanceof DoubleWithUnits)
    {
      return getFormattedValue(((DoubleWithUnits) value).getRawValue());
    }
    return value.toString();
  }
}
