// Stand-in for STAR-CCM+'s DoubleWithUnitsField: text field for a number with units, within a range.
package star.common.ui;

import java.text.ParseException;
import java.util.Observable;

import javax.swing.JFormattedTextField;

import star.base.neo.NeoFormattedTextField;
import star.base.neo.ScalarRange;
import star.common.DoubleWithUnits;
import star.common.PhysicalQuantityParser;
import star.common.Units;

public class DoubleWithUnitsField extends NeoFormattedTextField<DoubleWithUnits>
{
  private final ScalarRange _range;
  private final Notifier _edited = new Notifier();

  public DoubleWithUnitsField(DoubleWithUnits value, ScalarRange range)
  {
    super(new Formatter(range), value);
    _range = range;
    addPropertyChangeListener("value", e -> _edited.fire(e.getNewValue()));
  }

  public ScalarRange getRange()
  {
    return _range;
  }

  /** Observers hear of each value the user commits. */
  public Observable getEditedObservable()
  {
    return _edited;
  }

  public DoubleWithUnits getDoubleWithUnits()
  {
    return (DoubleWithUnits) getValue();
  }

  public double getDoubleValue()
  {
    DoubleWithUnits v = getDoubleWithUnits();
    return v == null ? Double.NaN : v.getRawValue();
  }

  public void setDoubleValue(double value)
  {
    DoubleWithUnits v = getDoubleWithUnits();
    setValue(new DoubleWithUnits(value, v == null ? null : v.getUnits()));
  }

  private static class Formatter extends JFormattedTextField.AbstractFormatter
  {
    private final ScalarRange _range;

    Formatter(ScalarRange range)
    {
      _range = range;
    }

    @Override
    public Object stringToValue(String text) throws ParseException
    {
      Object old = getFormattedTextField() == null ? null : getFormattedTextField().getValue();
      Units units = old instanceof DoubleWithUnits ? ((DoubleWithUnits) old).getUnits() : null;
      PhysicalQuantityParser.ParseResult r = PhysicalQuantityParser.parse(text, units);
      if (r.definition == null || !r.isScalarCompilable())
      {
        throw new ParseException("Not a number: " + text, 0);
      }
      String unitsError = r.getUnitsParseError(text, null);
      if (unitsError != null)
      {
        throw new ParseException(unitsError, 0);
      }
      double v = Double.parseDouble(r.definition);
      if (_range != null && (v < _range.getMin() || v > _range.getMax()))
      {
        throw new ParseException("Out of range " + _range + ": " + text, 0);
      }
      return new DoubleWithUnits(v, r.units == null ? units : r.units);
    }

    @Override
    public String valueToString(Object value)
    {
      return value == null ? "" : value.toString();
    }
  }

  private static class Notifier extends Observable
  {
    void fire(Object arg)
    {
      setChanged();
      notifyObservers(arg);
    }
  }
}
