// Stand-in server: a Smart Sweep's stepping parameter and the designs its run steps through.
package star.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.mdx.*;

public final class SmartSweeps
{
  /** The designs a sweep takes when no stopping criterion ends it, and the most it takes in any case. */
  private static final int UNSTOPPED = 20;
  private static final int MOST = 200;

  private SmartSweeps()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxSteppingParameterManager.class, (s, o) ->
        s.createChild(MdxStudyParameterBaseGroup.class, o, "StudyParameterGroup"));
    Server.addInitializer(MdxSteppingParameter.class, (s, o) ->
        ProjectTree.quantity(s, o, MdxSteppingParameter.STEP_SIZE, 1.0, null));
    Server.addAttacher(MdxSteppingParameterManager.class, (s, o) ->
    {
      MdxSteppingParameterManager m = (MdxSteppingParameterManager) o;
      StudyObjectGroups.watch(m.getStudyParameterGroup(), m::getObjects, MdxSteppingParameter::getStudyParameter,
          p -> create(m, p), m::removeParameters);
    });
    Server.addInitializer(MdxStepSizeCriterion.class, (s, o) ->
    {
      if (o.getParent() != null && o.getParent().getParent() instanceof MdxSmartSweepSettings)
      {
        MdxSteppingParameterManager m = ((MdxSmartSweepSettings) o.getParent().getParent()).getSteppingParameters();
        o.setProperty("SteppingParameter", m.getObjects().isEmpty() ? null : m.getObjects().iterator().next());
      }
    });
  }

  /** The stepping parameter of study parameter p, stepping in its units; the step size criteria refer to it. */
  private static void create(MdxSteppingParameterManager m, MdxStudyParameterBase p)
  {
    Server s = m.getInProcessServer();
    MdxSteppingParameter sp = s.create(MdxSteppingParameter.class, m, Server.uniqueName(m, p.getPresentationName()));
    sp.setProperty("StudyParameter", p);
    if (p instanceof MdxStudyParameter)
    {
      sp.getStepSize().setProperty(ScalarPhysicalQuantity.UNITS_TAG,
          ((MdxStudyParameter) p).getReferenceQuantity().getUnits());
    }
    MdxSmartSweepSettings settings = (MdxSmartSweepSettings) m.getParent();
    for (MdxCriterion c : settings.getStoppingCriterionManager().getObjects())
    {
      if (c instanceof MdxStepSizeCriterion && !m.getObjects().contains(((MdxStepSizeCriterion) c).getSteppingParameter()))
      {
        c.set("SteppingParameter", sp);
      }
    }
    m.fireChildrenChanged();
  }

  /**
   * The rows of a Smart Sweep's designs: from each start (a row of its design table; the baselines if it has none)
   * the stepping parameter steps by its step size; a design that a bisect criterion flags halves the step, and the
   * sweep ends when its stopping criteria say. The responses of a row come from responses (null: the design fails).
   */
  static List<List<Double>> rows(MdxDesignStudy study, List<MdxStudyParameter> params, List<List<Double>> starts,
      Function<Map<MdxStudyParameter, Double>, Map<MdxStudyResponse, Double>> responses)
  {
    MdxSmartSweepSettings settings = study.getSmartSweepSettings();
    Collection<MdxSteppingParameter> stepping = settings.getSteppingParameters().getObjects();
    MdxSteppingParameter sp = stepping.isEmpty() ? null : stepping.iterator().next();
    int k = sp == null ? -1 : params.indexOf(sp.getStudyParameter());
    if (starts.isEmpty())
    {
      List<Double> baseline = new ArrayList<>();
      for (MdxStudyParameter p : params)
      {
        baseline.add(ReferenceSimulations.convert(p.getBaselineQuantity(), p.getReferenceQuantity().getUnits()));
      }
      starts = List.of(baseline);
    }
    if (k < 0)
    {
      return starts;
    }
    double step0 = ReferenceSimulations.convert(sp.getStepSize(), params.get(k).getReferenceQuantity().getUnits());
    List<List<Double>> rows = new ArrayList<>();
    for (List<Double> start : starts)
    {
      Sweep sweep = new Sweep(settings, params, k, responses);
      double x = start.get(k);
      double h = step0;
      Map<MdxStudyResponse, Double> last = sweep.run(start, rows);
      int bisects = 0;
      while (rows.size() < MOST && last != null && !sweep.stops(x, last, null) && h != 0)
      {
        List<Double> row = new ArrayList<>(start);
        row.set(k, x + h);
        Map<MdxStudyResponse, Double> r = sweep.run(row, rows);
        if (sweep.bisects(last, r))
        {
          h /= 2;
          bisects++;
          if (sweep.stepStops(h, bisects))
          {
            break;
          }
          continue;
        }
        if (sweep.stops(x + h, r, last) || !sweep.isStopped() && sweep.count >= UNSTOPPED)
        {
          break;
        }
        x += h;
        last = r;
      }
    }
    return rows;
  }

  /** One sweep's designs so far and its criteria. */
  private static final class Sweep
  {
    private final MdxSmartSweepSettings settings;
    private final List<MdxStudyParameter> params;
    private final int k;
    private final Function<Map<MdxStudyParameter, Double>, Map<MdxStudyResponse, Double>> responses;
    private int count;
    private int errors;

    Sweep(MdxSmartSweepSettings settings, List<MdxStudyParameter> params, int k,
        Function<Map<MdxStudyParameter, Double>, Map<MdxStudyResponse, Double>> responses)
    {
      this.settings = settings;
      this.params = params;
      this.k = k;
      this.responses = responses;
    }

    /** Adds row to rows; its responses, or null if its design fails. */
    Map<MdxStudyResponse, Double> run(List<Double> row, List<List<Double>> rows)
    {
      rows.add(row);
      count++;
      Map<MdxStudyParameter, Double> values = new LinkedHashMap<>();
      for (int i = 0; i < params.size(); i++)
      {
        values.put(params.get(i), row.get(i));
      }
      try
      {
        errors = 0;
        return responses.apply(values);
      }
      catch (RuntimeException e)
      {
        errors++;
        return null;
      }
    }

    /** Whether a stopping criterion (other than those on the step) applies. */
    boolean isStopped()
    {
      for (MdxCriterion c : settings.getStoppingCriterionManager().getObjects())
      {
        if (!(c instanceof MdxStepSizeCriterion))
        {
          return true;
        }
      }
      return false;
    }

    /** Whether the stopping criteria end the sweep at the design of x with responses r (previous: last). */
    boolean stops(double x, Map<MdxStudyResponse, Double> r, Map<MdxStudyResponse, Double> last)
    {
      List<Boolean> and = new ArrayList<>();
      for (MdxCriterion c : settings.getStoppingCriterionManager().getObjects())
      {
        if (c instanceof MdxStepSizeCriterion)
        {
          continue;
        }
        boolean met;
        if (c instanceof MdxErrorDesignsCriterion)
        {
          met = errors >= ((MdxErrorDesignsCriterion) c).getNumConsecutiveErrors();
        }
        else if (c instanceof MdxParameterCriterion)
        {
          MdxStudyParameterBase p = ((MdxParameterCriterion) c).getStudyParameter();
          met = p instanceof MdxStudyParameter && params.contains(p)
              && limit(c, p == params.get(k) ? x : null, ((MdxStudyParameter) p).getReferenceQuantity().getUnits());
        }
        else
        {
          met = r != null && responseMet(c, r, last);
        }
        if (c.getLogicalRule() == MdxCriterionLogicalRule.AND)
        {
          and.add(met);
        }
        else if (met)
        {
          return true;
        }
      }
      return !and.isEmpty() && !and.contains(false);
    }

    /** Whether a bisect criterion flags the step from the design with responses last to that with r. */
    boolean bisects(Map<MdxStudyResponse, Double> last, Map<MdxStudyResponse, Double> r)
    {
      for (MdxResponseCriterion c : settings.getBisectCriterionManager().getObjects())
      {
        if (r != null && responseMet(c, r, last))
        {
          return true;
        }
      }
      return false;
    }

    /** Whether the step size criteria end the sweep once the step is h after bisects halvings. */
    boolean stepStops(double h, int bisects)
    {
      boolean any = false;
      for (MdxCriterion c : settings.getStoppingCriterionManager().getObjects())
      {
        if (c instanceof MdxStepSizeCriterion)
        {
          any = true;
          Units u = params.get(k).getReferenceQuantity().getUnits();
          MdxCriterionOption o = c.getCriterionOption();
          if (o == MdxCriterionOption.NUM_BISECTS && bisects >= c.getNumBisects().getNumBisects()
              || o == MdxCriterionOption.ABSOLUTE_MIN
              && Math.abs(h) <= ReferenceSimulations.convert(c.getAbsoluteMinLimit().getQuantity(), u)
              || o == MdxCriterionOption.MINIMUM && h <= ReferenceSimulations.convert(c.getMinLimit().getQuantity(), u))
          {
            return true;
          }
        }
      }
      return !any && bisects >= 1; // with no step size criterion, a step is halved once
    }

    /** A response criterion applies to the response of its name, or to every response if none has it. */
    private boolean responseMet(MdxCriterion c, Map<MdxStudyResponse, Double> r, Map<MdxStudyResponse, Double> last)
    {
      boolean named = false;
      for (MdxStudyResponse resp : r.keySet())
      {
        named |= resp.getPresentationName().equals(c.getPresentationName());
      }
      for (Map.Entry<MdxStudyResponse, Double> e : r.entrySet())
      {
        if (named && !e.getKey().getPresentationName().equals(c.getPresentationName()))
        {
          continue;
        }
        Double before = last == null ? null : last.get(e.getKey());
        if (c.getCriterionOption() == MdxCriterionOption.PERCENTAGE_CHANGE
            || c.getCriterionOption() == MdxCriterionOption.PERCENTAGE_CHANGE_FROM_LAST_SUCCESSFUL)
        {
          double pct = c.getRelativeChange().getQuantity().getRawValue();
          if (before != null && before != 0 && Math.abs(e.getValue() - before) / Math.abs(before) * 100 >= Math.abs(pct))
          {
            return true;
          }
        }
        else if (limit(c, e.getValue(), e.getKey().getReferenceReport().getUnits()))
        {
          return true;
        }
      }
      return false;
    }

    /** Whether value (in units; null: none) is at or beyond the minimum or maximum limit of c. */
    private static boolean limit(MdxCriterion c, Double value, Units units)
    {
      if (value == null)
      {
        return false;
      }
      if (c.getCriterionOption() == MdxCriterionOption.MINIMUM)
      {
        return value <= ReferenceSimulations.convert(c.getMinLimit().getQuantity(), units);
      }
      return c.getCriterionOption() == MdxCriterionOption.MAXIMUM
          && value >= ReferenceSimulations.convert(c.getMaxLimit().getQuantity(), units);
    }
  }
}
