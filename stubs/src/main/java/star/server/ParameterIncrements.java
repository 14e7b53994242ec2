// Stand-in server: a continuous study parameter's increment and resolution, which follow each other and its range.
package star.server;

import java.beans.PropertyChangeListener;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.mdx.MdxContinuousParameterValue;

/*
 * As MdxParametersPanel works them out: a new range or resolution gives the increment (max - min) / (resolution - 1);
 * a new increment gives the resolution whose steps cover the range (at least 2), and the increment is then made to
 * fit the range with it. An empty range (min = max) gives no increment, and an increment leaves it alone.
 */
public final class ParameterIncrements
{
  private static final double TOLERANCE = 1e-9;
  private static final Set<MdxContinuousParameterValue> DERIVING = Collections.synchronizedSet(
      Collections.newSetFromMap(new WeakHashMap<>()));

  private ParameterIncrements()
  {
  }

  public static void install()
  {
    Server.addAttacher(MdxContinuousParameterValue.class, (s, o) -> watch((MdxContinuousParameterValue) o));
  }

  private static void watch(MdxContinuousParameterValue v)
  {
    PropertyChangeListener range = e -> derive(v, false);
    v.getMinimumQuantity().addPropertyChangeListener(range);
    v.getMaximumQuantity().addPropertyChangeListener(range);
    v.addPropertyChangeListener(MdxContinuousParameterValue.RESOLUTION, range);
    v.getIncrementQuantity().addPropertyChangeListener(e -> derive(v, true));
    if (v.getIncrementQuantity().getRawValue() <= 0)
    {
      derive(v, false); // a parameter read from a file written before its increment was derived
    }
  }

  /** Derives the increment (or, if the increment changed, the resolution and then the increment) of v. */
  private static void derive(MdxContinuousParameterValue v, boolean fromIncrement)
  {
    if (!DERIVING.add(v))
    {
      return; // a change made by the derivation itself
    }
    try
    {
      Server.asServer(() ->
      {
        double width = Math.abs(si(v.getMaximumQuantity()) - si(v.getMinimumQuantity()));
        ScalarPhysicalQuantity increment = v.getIncrementQuantity();
        double step = difference(increment.getUnits(), increment.getRawValue(), true);
        if (fromIncrement)
        {
          if (width <= 0 || step <= 0)
          {
            return;
          }
          double steps = width / step;
          int resolution = Math.max(2, (int) (near(steps, Math.floor(steps)) ? Math.floor(steps) : Math.ceil(steps)) + 1);
          if (resolution != v.getResolution())
          {
            v.set(MdxContinuousParameterValue.RESOLUTION, resolution);
          }
        }
        if (v.getResolution() < 2)
        {
          return;
        }
        double raw = difference(increment.getUnits(), width / (v.getResolution() - 1), false);
        if (!near(raw, increment.getRawValue()))
        {
          increment.setValue(raw);
          v.firePropertyChanged(MdxContinuousParameterValue.INCREMENT_VALUE);
        }
      });
    }
    finally
    {
      DERIVING.remove(v);
    }
  }

  private static double si(ScalarPhysicalQuantity q)
  {
    return q.getSIValue();
  }

  /** A difference of values in units u to SI (toSI) or from SI: an offset of the units does not count. */
  private static double difference(Units u, double d, boolean toSI)
  {
    if (u == null)
    {
      return d;
    }
    return toSI ? u.convertInput(d) - u.convertInput(0.0) : u.convertOutput(d) - u.convertOutput(0.0);
  }

  private static boolean near(double a, double b)
  {
    return Math.abs(a - b) <= TOLERANCE * Math.max(1.0, Math.max(Math.abs(a), Math.abs(b)));
  }
}
