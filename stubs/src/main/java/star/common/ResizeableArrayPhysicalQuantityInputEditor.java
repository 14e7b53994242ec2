// Stand-in for STAR-CCM+'s ResizeableArrayPhysicalQuantityInputEditor: edits a list "[v1, v2 ...] [units]".
package star.common;

import java.beans.PropertyEditorSupport;

import star.base.neo.DoubleVector;

public class ResizeableArrayPhysicalQuantityInputEditor extends PropertyEditorSupport
{
  @Override
  public String getAsText()
  {
    Object v = getValue();
    return v == null ? "" : v.toString();
  }

  @Override
  public void setAsText(String text)
  {
    ArrayPhysicalQuantityInput old = (ArrayPhysicalQuantityInput) getValue();
    Units units = old == null ? null : old.getUnits();
    String t = text.trim();
    int close = t.lastIndexOf(']');
    String numbers = close >= 0 ? t.substring(0, close) : t;
    String rest = close >= 0 ? t.substring(close + 1).trim() : "";
    if (!rest.isEmpty())
    {
      PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse("0 " + rest, units);
      if (r.units == null)
      {
        throw new IllegalArgumentException("Unknown units: " + rest);
      }
      units = r.units;
    }
    DoubleVector values = new DoubleVector();
    for (String w : numbers.replace("[", " ").split("[,\\s]+"))
    {
      if (!w.isEmpty())
      {
        values.add(Double.parseDouble(w));
      }
    }
    setValue(new ArrayPhysicalQuantityInput(values, units));
  }
}
