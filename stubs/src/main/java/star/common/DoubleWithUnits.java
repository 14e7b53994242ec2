// Stand-in for STAR-CCM+'s DoubleWithUnits: a value in given units (kept in SI).
package star.common;

import java.util.Objects;

import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoJournal;

public class DoubleWithUnits implements Comparable<DoubleWithUnits>, NeoJournableArgument
{
  private Double siValue;
  private Units units;

  public DoubleWithUnits(Number rawValue, Units units)
  {
    Double raw = rawValue == null ? null : rawValue.doubleValue();
    this.units = units;
    this.siValue = units == null ? raw : units.convertInput(raw);
  }

  public DoubleWithUnits(DoubleWithUnits other)
  {
    this.units = other.units;
    this.siValue = other.siValue;
  }

  public DoubleWithUnits(ScalarPhysicalQuantity quantity)
  {
    this(quantity.getRawValue(), quantity.getUnits());
  }

  public static String formatWithUnits(String value, Units units)
  {
    return units == null ? value : value + " " + units.getPresentationName();
  }

  public Units getUnits()
  {
    return units;
  }

  /** Changes the units; keepRawValue false keeps the quantity (converts the raw value). */
  public void setUnits(Units newUnits, boolean keepRawValue)
  {
    Double raw = getRawValue();
    units = newUnits;
    if (keepRawValue)
    {
      setRawValue(raw);
    }
  }

  public double getRawValue()
  {
    Double raw = getValueForUnits(units);
    return raw == null ? Double.NaN : raw;
  }

  public void setRawValue(double value)
  {
    siValue = units == null ? value : units.convertInput(value);
  }

  public Double getValueForUnits(Units u)
  {
    return u == null ? siValue : u.convertOutput(siValue);
  }

  public double getSIValue()
  {
    return siValue == null ? Double.NaN : siValue;
  }

  public void setSIValue(Double value)
  {
    siValue = value;
  }

  public double doubleValue()
  {
    return getRawValue();
  }

  public boolean hasSameUnits(DoubleWithUnits other)
  {
    return other != null && Objects.equals(units, other.units);
  }

  /** Journals the SI value (units are not journaled). */
  @Override
  public String asJournal(NeoJournal journal)
  {
    return "new DoubleWithUnits(" + getSIValue() + ", null)";
  }

  @Override
  public int compareTo(DoubleWithUnits o)
  {
    return Double.compare(getSIValue(), o.getSIValue());
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof DoubleWithUnits && Objects.equals(siValue, ((DoubleWithUnits) o).siValue)
        && Objects.equals(units, ((DoubleWithUnits) o).units);
  }

  @Override
  public int hashCode()
  {
    return Objects.hash(siValue, units);
  }

  @Override
  public String toString()
  {
    return formatWithUnits(Double.toString(getRawValue()), units);
  }
}
