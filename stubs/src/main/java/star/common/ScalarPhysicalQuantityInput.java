// Stand-in for STAR-CCM+'s ScalarPhysicalQuantityInput: the definition and units entered for a scalar quantity.
package star.common;

public class ScalarPhysicalQuantityInput
{
  private final ScalarPhysicalQuantity quantity;
  private String definition;
  private Units units;

  public ScalarPhysicalQuantityInput(String definition, Units units)
  {
    this.quantity = null;
    this.definition = definition;
    this.units = units;
  }

  public ScalarPhysicalQuantityInput(ScalarPhysicalQuantity quantity)
  {
    this.quantity = quantity;
    this.definition = quantity.getDefinition();
    this.units = quantity.getUnits();
  }

  public ScalarPhysicalQuantityInput(ScalarPhysicalQuantityInput other)
  {
    this.quantity = other.quantity;
    this.definition = other.definition;
    this.units = other.units;
  }

  public ScalarPhysicalQuantity getQuantity()
  {
    return quantity;
  }

  public String getDefinition()
  {
    return definition;
  }

  public void setDefinition(String definition)
  {
    this.definition = definition;
  }

  public Units getUnits()
  {
    return units;
  }

  public void setUnits(Units units)
  {
    this.units = units;
  }

  /** The value in the input's units if the definition is a constant, else null. */
  public Double isConstantValue()
  {
    try
    {
      return definition == null ? null : Double.valueOf(definition.trim());
    }
    catch (NumberFormatException e)
    {
      return null;
    }
  }

  @Override
  public String toString()
  {
    return DoubleWithUnits.formatWithUnits(definition, units);
  }
}
