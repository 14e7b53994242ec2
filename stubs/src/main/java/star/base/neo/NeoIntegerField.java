// Stand-in for STAR-CCM+'s NeoIntegerField: a formatted text field of an int within [min, max].
package star.base.neo;

import java.text.NumberFormat;

import javax.swing.text.NumberFormatter;

public class NeoIntegerField extends NeoFormattedTextField<Integer>
{
  public NeoIntegerField(int value)
  {
    this(Integer.MIN_VALUE, Integer.MAX_VALUE, value);
  }

  public NeoIntegerField(int min, int max, int value)
  {
    super(formatter(min, max), value);
  }

  private static NumberFormatter formatter(int min, int max)
  {
    NumberFormat format = NumberFormat.getIntegerInstance();
    format.setGroupingUsed(false);
    NumberFormatter f = new NumberFormatter(format);
    f.setValueClass(Integer.class);
    f.setMinimum(min);
    f.setMaximum(max);
    return f;
  }

  public int getIntegerValue()
  {
    Object v = getValue();
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }
}
