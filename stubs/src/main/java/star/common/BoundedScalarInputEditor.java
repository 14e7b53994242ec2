// Stand-in for STAR-CCM+'s BoundedScalarInputEditor: property editor of a scalar input that must stay in its range.
package star.common;

import java.beans.PropertyEditorSupport;

import star.base.neo.ScalarRange;

public class BoundedScalarInputEditor extends PropertyEditorSupport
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
    ScalarPhysicalQuantityInput old = (ScalarPhysicalQuantityInput) getValue();
    Units oldUnits = old == null ? null : old.getUnits();
    PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse(text, oldUnits);
    if (r.definition == null && r.units == null)
    {
      return;
    }
    if (r.definition != null && !r.isScalarCompilable())
    {
      throw new IllegalArgumentException("Not a number: " + text);
    }
    String unitsError = r.getUnitsParseError(text, null);
    if (unitsError != null)
    {
      throw new IllegalArgumentException(unitsError);
    }
    Units units = r.units != null ? r.units : oldUnits;
    String definition = r.definition != null ? r.definition : old.getDefinition();
    ScalarPhysicalQuantityInput n;
    if (old instanceof BoundedScalarInput)
    {
      ScalarRange range = ((BoundedScalarInput) old).getRange();
      checkInRange(range, Double.parseDouble(definition), units);
      n = new BoundedScalarInput(range, old.getQuantity());
    }
    else
    {
      n = new ScalarPhysicalQuantityInput(definition, units);
    }
    n.setDefinition(definition);
    n.setUnits(units);
    setValue(n);
  }

  private static void checkInRange(ScalarRange range, double value, Units units)
  {
    if (range == null)
    {
      return;
    }
    double v = value;
    if (range.getUnits() != null && units != null && range.getUnits() != units)
    {
      v = range.getUnits().convertOutput(units.convertInput(value));
    }
    boolean aboveMin = range.isMinInclusive() ? v >= range.getMin() : v > range.getMin();
    boolean belowMax = range.isMaxInclusive() ? v <= range.getMax() : v < range.getMax();
    if (!aboveMin || !belowMax)
    {
      throw new IllegalArgumentException(value + " is not in " + range);
    }
  }
}
