// Stand-in for STAR-CCM+'s BoundedScalarRangeEditor: property editor of a range "min, max [units]" within bounds.
package star.common;

import java.beans.PropertyEditorSupport;

import star.base.neo.BoundedScalarRange;
import star.base.neo.ScalarRange;

public class BoundedScalarRangeEditor extends PropertyEditorSupport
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
    ScalarRange old = (ScalarRange) getValue();
    String t = text.trim().replaceAll("[\\[\\]()]", " ").trim();
    String[] words = t.split("[,\\s]+");
    if (words.length < 2)
    {
      throw new IllegalArgumentException("Expected: min, max [units]");
    }
    double min = Double.parseDouble(words[0]);
    double max = Double.parseDouble(words[1]);
    Units units = old == null ? null : old.getUnits();
    if (words.length > 2)
    {
      PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse("0 " + words[2], units);
      if (r.units == null)
      {
        throw new IllegalArgumentException("Unknown units: " + words[2]);
      }
      units = r.units;
    }
    if (min > max)
    {
      throw new IllegalArgumentException("Minimum above maximum: " + text);
    }
    ScalarRange value = new ScalarRange(min, max, units);
    setValue(old instanceof BoundedScalarRange ? new BoundedScalarRange(((BoundedScalarRange) old).getBounds(), value)
        : value);
  }
}
