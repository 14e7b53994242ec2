// Stand-in for STAR-CCM+'s PhysicalQuantityParser: splits "value [units]" as typed in a field.
package star.common;

public final class PhysicalQuantityParser
{
  private PhysicalQuantityParser()
  {
  }

  public static class ParseResult
  {
    public final String definition;
    public final Units units;
    private final String unitsText;

    ParseResult(String definition, Units units, String unitsText)
    {
      this.definition = definition;
      this.units = units;
      this.unitsText = unitsText;
    }

    /** True if the definition is one number. */
    public boolean isScalarCompilable()
    {
      try
      {
        Double.parseDouble(definition);
        return true;
      }
      catch (NumberFormatException e)
      {
        return false;
      }
    }

    /** An error text if units were typed that are unknown or (expected given) not of the expected kind, else null. */
    public String getUnitsParseError(String text, Units expected)
    {
      if (unitsText == null)
      {
        return null;
      }
      if (units == null)
      {
        return "Unknown units \"" + unitsText + "\" in \"" + text + "\"";
      }
      if (expected != null && units != expected && !units.compatible(expected))
      {
        return "Units \"" + unitsText + "\" are not compatible with " + expected.getPresentationName();
      }
      return null;
    }
  }

  /** Parses "definition [units]"; units are looked up by name among the default units' siblings. */
  public static ParseResult parse(String text, Units defaultUnits)
  {
    String t = text == null ? "" : text.trim();
    if (t.isEmpty())
    {
      return new ParseResult(null, null, null);
    }
    int space = t.lastIndexOf(' ');
    if (space < 0)
    {
      return new ParseResult(t, defaultUnits, null);
    }
    String unitsText = t.substring(space + 1);
    return new ParseResult(t.substring(0, space).trim(), findUnits(unitsText, defaultUnits), unitsText);
  }

  private static Units findUnits(String name, Units defaultUnits)
  {
    if (defaultUnits == null)
    {
      return null;
    }
    if (name.equals(defaultUnits.getPresentationName()))
    {
      return defaultUnits;
    }
    if (defaultUnits.getParent() != null)
    {
      for (Object o : defaultUnits.getParent().getOwnedObjects())
      {
        if (o instanceof Units && name.equals(((Units) o).getPresentationName()))
        {
          return (Units) o;
        }
      }
    }
    return null;
  }
}
