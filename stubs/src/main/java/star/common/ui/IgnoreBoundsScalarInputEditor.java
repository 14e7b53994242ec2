// Stand-in for STAR-CCM+'s IgnoreBoundsScalarInputEditor: property editor of a bounded scalar input that accepts values outside its bounds.
package star.common.ui;

import java.beans.PropertyEditorSupport;

import star.common.BoundedScalarInput;
import star.common.PhysicalQuantityParser;
import star.common.ScalarPhysicalQuantityInput;

public class IgnoreBoundsScalarInputEditor extends PropertyEditorSupport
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
    Object v = getValue();
    ScalarPhysicalQuantityInput old = v instanceof ScalarPhysicalQuantityInput ? (ScalarPhysicalQuantityInput) v : null;
    PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse(text, old == null ? null : old.getUnits());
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
    ScalarPhysicalQuantityInput n;
    if (old instanceof BoundedScalarInput)
    {
      n = new BoundedScalarInput(((BoundedScalarInput) old).getRange(), old.getQuantity());
    }
    else
    {
      n = new ScalarPhysicalQuantityInput(old == null ? null : old.getDefinition(), old == null ? null : old.getUnits());
    }
    if (r.definition != null)
    {
      n.setDefinition(r.definition);
    }
    n.setUnits(r.units != null ? r.units : (old == null ? null : old.getUnits()));
    setValue(n);
  }
}
