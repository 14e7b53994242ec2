// Stand-in server: the distributions of study parameters (MdxStochasticValue) and the values a robustness run draws from them.
package star.server;

import java.util.Random;

import star.base.neo.ClientServerObject;
import star.common.ScalarPhysicalQuantity;
import star.common.Units;
import star.mdx.*;
import star.mdx.MdxStochasticValue.DistributionType;

public final class StochasticValues
{
  private static final String[] ABSOLUTE = {"StdDeviation", "LowerTruncationTolerance", "UpperTruncationTolerance",
      "MinVariation", "MaxVariation"};

  private StochasticValues()
  {
  }

  public static void install()
  {
    Server.addInitializer(MdxStudyParameter.class, (s, o) ->
        s.createChild(MdxStochasticValue.class, o, "StochasticValue"));
    Server.addInitializer(MdxStochasticValue.class, (s, o) ->
    {
      o.setProperty(MdxStochasticValue.DISTRIBUTION_TYPE, DistributionType.NORMAL);
      o.setProperty(MdxStochasticValue.VALUE_TYPE, MdxValueType.PERCENT);
      ClientServerObject normal = s.createChild(MdxStochasticNormalAbsoluteValue.class, o, "NormalAbsoluteValue");
      ProjectTree.quantity(s, normal, "StdDeviation", 1.0, null);
      ProjectTree.quantity(s, normal, "LowerTruncationTolerance", 0.0, null);
      ProjectTree.quantity(s, normal, "UpperTruncationTolerance", 0.0, null);
      ClientServerObject triangular = s.createChild(MdxStochasticTriangularAbsoluteValue.class, o,
          "TriangularAbsoluteValue");
      ProjectTree.quantity(s, triangular, "MinVariation", 1.0, null);
      ProjectTree.quantity(s, triangular, "MaxVariation", 1.0, null);
      ProjectTree.quantity(s, s.createChild(MdxStochasticUniformAbsoluteValue.class, o, "UniformAbsoluteValue"),
          "MaxVariation", 1.0, null);
      ClientServerObject percent = s.createChild(MdxStochasticNormalPercentValue.class, o, "NormalPercentValue");
      percent.setProperty("StdDeviation", 10.0);
      percent.setProperty("LowerTruncationTolerance", 0.0);
      percent.setProperty("UpperTruncationTolerance", 0.0);
      percent = s.createChild(MdxStochasticTriangularPercentValue.class, o, "TriangularPercentValue");
      percent.setProperty("MinVariation", 10.0);
      percent.setProperty("MaxVariation", 10.0);
      s.createChild(MdxStochasticUniformPercentValue.class, o, "UniformPercentValue").setProperty("MaxVariation", 10.0);
      ClientServerObject weibull = s.createChild(MdxStochasticWeibullValue.class, o, "WeibullValue");
      weibull.setProperty("Scale", 1.0);
      weibull.setProperty("Shape", 1.0);
      s.createChild(MdxStochasticPoissonValue.class, o, "PoissonValue").setProperty("AverageRate", 1.0);
    });
  }

  /** Gives the absolute variations of p's distributions the units of its reference parameter. */
  static void setUnits(MdxStudyParameter p, Units units)
  {
    for (ClientServerObject d : p.getStochasticValue().getOwnedObjects())
    {
      for (String tag : ABSOLUTE)
      {
        if (d.getProperty(tag) instanceof ScalarPhysicalQuantity)
        {
          ((ScalarPhysicalQuantity) d.getProperty(tag)).setProperty(ScalarPhysicalQuantity.UNITS_TAG, units);
        }
      }
    }
  }

  /** A value of p drawn from its distribution about baseline (both in p's reference units). */
  static double draw(MdxStudyParameter p, double baseline, Random random)
  {
    MdxStochasticValue v = p.getStochasticValue();
    Units ref = p.getReferenceQuantity().getUnits();
    boolean absolute = v.getValueType() == MdxValueType.ABSOLUTE;
    double percent = Math.abs(baseline) / 100;
    switch (v.getDistributionType())
    {
      case NORMAL:
      {
        double sd = absolute ? ReferenceSimulations.convert(v.getAbsoluteNormalDistribution().getStdDeviation(), ref)
            : v.getRelativeNormalDistribution().getStdDeviation() * percent;
        double lower = absolute
            ? ReferenceSimulations.convert(v.getAbsoluteNormalDistribution().getLowerTruncationTolerance(), ref)
            : v.getRelativeNormalDistribution().getLowerTruncationTolerance() * percent;
        double upper = absolute
            ? ReferenceSimulations.convert(v.getAbsoluteNormalDistribution().getUpperTruncationTolerance(), ref)
            : v.getRelativeNormalDistribution().getUpperTruncationTolerance() * percent;
        double x = baseline;
        for (int i = 0; i < 1000; i++) // a tolerance of 0 is no truncation
        {
          x = baseline + sd * random.nextGaussian();
          if ((lower <= 0 || x >= baseline - lower) && (upper <= 0 || x <= baseline + upper))
          {
            break;
          }
        }
        return Math.min(upper > 0 ? baseline + upper : x, Math.max(lower > 0 ? baseline - lower : x, x));
      }
      case TRIANGULAR:
      {
        double a = baseline - (absolute ? ReferenceSimulations.convert(
            v.getAbsoluteTriangularDistribution().getMinVariation(), ref)
            : v.getRelativeTriangularDistribution().getMinVariation() * percent);
        double b = baseline + (absolute ? ReferenceSimulations.convert(
            v.getAbsoluteTriangularDistribution().getMaxVariation(), ref)
            : v.getRelativeTriangularDistribution().getMaxVariation() * percent);
        double u = random.nextDouble();
        double f = b > a ? (baseline - a) / (b - a) : 0;
        return u < f ? a + Math.sqrt(u * (b - a) * (baseline - a)) : b - Math.sqrt((1 - u) * (b - a) * (b - baseline));
      }
      case UNIFORM:
      {
        double max = absolute ? ReferenceSimulations.convert(v.getAbsoluteUniformDistribution().getMaxVariation(), ref)
            : v.getRelativeUniformDistribution().getMaxVariation() * percent;
        return baseline - max + 2 * max * random.nextDouble();
      }
      case WEIBULL:
      {
        MdxStochasticWeibullValue w = v.getWeibullDistribution();
        return w.getScale() * Math.pow(-Math.log(1 - random.nextDouble()), 1 / w.getShape());
      }
      default:
      {
        double limit = Math.exp(-v.getPoissonDistribution().getAverageRate());
        int k = 0;
        for (double prod = random.nextDouble(); prod > limit; prod *= random.nextDouble())
        {
          k++;
        }
        return k;
      }
    }
  }

  /** Whether a robustness run draws p's values from its distribution. */
  static boolean isDrawn(MdxDesignStudy study, MdxStudyParameter p)
  {
    return study.getStudyType() instanceof MdxStochasticStudyType && p.getStochasticValue() != null;
  }
}
