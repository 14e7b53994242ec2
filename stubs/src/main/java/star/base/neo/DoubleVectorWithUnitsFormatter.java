// Stand-in for STAR-CCM+'s DoubleVectorWithUnitsFormatter: reads and writes a list of values like "[1.0, 2.5]".
package star.base.neo;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

import star.common.DoubleVectorWithUnits;

public class DoubleVectorWithUnitsFormatter extends JFormattedTextField.AbstractFormatter
{
  private final int size;

  /** size: the number of values required; negative for any number. */
  public DoubleVectorWithUnitsFormatter(int size)
  {
    this.size = size;
  }

  @Override
  public Object stringToValue(String text) throws ParseException
  {
    return stringToDoubleVectorWithUnits(text);
  }

  protected DoubleVectorWithUnits stringToDoubleVectorWithUnits(String text) throws ParseException
  {
    Object current = getFormattedTextField() == null ? null : getFormattedTextField().getValue();
    DoubleVectorWithUnits template = current instanceof DoubleVectorWithUnits ? (DoubleVectorWithUnits) current
        : new DoubleVectorWithUnits(new DoubleVector(), null);
    return stringToDoubleVectorWithUnits(text, template);
  }

  /** The values of text (separated by commas or blanks, optionally in brackets) in template's units. */
  protected DoubleVectorWithUnits stringToDoubleVectorWithUnits(String text, DoubleVectorWithUnits template)
      throws ParseException
  {
    String t = text == null ? "" : text.trim();
    if (t.startsWith("["))
    {
      int end = t.indexOf(']');
      if (end < 0)
      {
        throw new ParseException("Missing ] in " + text, t.length());
      }
      t = t.substring(1, end);
    }
    DoubleVector values = new DoubleVector();
    for (String word : t.trim().isEmpty() ? new String[0] : t.trim().split("[,\\s]+"))
    {
      try
      {
        values.add(Double.parseDouble(word));
      }
      catch (NumberFormatException e)
      {
        throw new ParseException("Not a number: " + word, 0);
      }
    }
    if (size >= 0 && values.size() != size)
    {
      throw new ParseException(size + " values are required, not " + values.size(), 0);
    }
    return new DoubleVectorWithUnits(values, template.getUnits(), template.isDeltaValue());
  }

  @Override
  public String valueToString(Object value)
  {
    if (!(value instanceof DoubleVectorWithUnits))
    {
      return "";
    }
    StringBuilder sb = new StringBuilder("[");
    for (double v : ((DoubleVectorWithUnits) value).getRawValues())
    {
      sb.append(sb.length() == 1 ? "" : ", ").append(v);
    }
    return sb.append(']').toString();
  }
}
