// Stand-in server: the kinds of object that each creator manager creates (its "New" menu), and what a new one gets.
package star.server;

import star.base.neo.DoubleVector;
import star.common.VectorPhysicalQuantity;
import star.mdx.MdxBisectCriterionManager;
import star.mdx.MdxCriterion;
import star.mdx.MdxCriterionAbsoluteMinLimit;
import star.mdx.MdxCriterionLogicalRule;
import star.mdx.MdxCriterionMaxLimit;
import star.mdx.MdxCriterionMinLimit;
import star.mdx.MdxCriterionNumBisects;
import star.mdx.MdxCriterionOption;
import star.mdx.MdxCriterionRelativeChange;
import star.mdx.MdxDirectResource;
import star.mdx.MdxErrorDesignsCriterion;
import star.mdx.MdxJobManagerResource;
import star.mdx.MdxLinuxClusterResource;
import star.mdx.MdxParameterChildManager;
import star.mdx.MdxParameterCriterion;
import star.mdx.MdxResourceManager;
import star.mdx.MdxResponseCriterion;
import star.mdx.MdxStepSizeCriterion;
import star.mdx.MdxStoppingCriterionManager;
import star.mdx.MdxVectorParameter;
import star.mdx.MdxWindowsHPCClusterResource;

public final class Creators
{
  private Creators()
  {
  }

  public static void install()
  {
    Server.addCreatable(MdxResourceManager.class, MdxDirectResource.class, MdxJobManagerResource.class,
        MdxLinuxClusterResource.class, MdxWindowsHPCClusterResource.class);
    Server.addCreatable(MdxStoppingCriterionManager.class, MdxResponseCriterion.class, MdxParameterCriterion.class,
        MdxStepSizeCriterion.class, MdxErrorDesignsCriterion.class);
    Server.addCreatable(MdxBisectCriterionManager.class, MdxResponseCriterion.class);

    // A criterion holds a value for each option it can use; it starts on the first of them.
    Server.addInitializer(MdxCriterion.class, (s, o) ->
    {
      s.createChild(MdxCriterionMinLimit.class, o, "MinLimit");
      s.createChild(MdxCriterionMaxLimit.class, o, "MaxLimit");
      s.createChild(MdxCriterionRelativeChange.class, o, "RelativeChange");
      s.createChild(MdxCriterionNumBisects.class, o, "NumBisects").setProperty("NumBisects", 1);
      s.createChild(MdxCriterionAbsoluteMinLimit.class, o, "AbsoluteMinLimit");
      o.setProperty("LogicalRule", MdxCriterionLogicalRule.OR);
      for (MdxCriterionOption option : MdxCriterionOption.values())
      {
        if (ParameterCommands.criterionOptionValid((MdxCriterion) o, option))
        {
          o.setProperty("CriterionOption", option);
          break;
        }
      }
    });
    Server.addInitializer(MdxErrorDesignsCriterion.class, (s, o) -> o.setProperty("NumConsecutiveErrors", 1));

    // A vector parameter holds its value (three components, dimensionless) and a manager for its components.
    Server.addInitializer(MdxVectorParameter.class, (s, o) ->
    {
      VectorPhysicalQuantity q = s.createChild(VectorPhysicalQuantity.class, o, "Quantity");
      q.setProperty(VectorPhysicalQuantity.VECTOR_TAG, new DoubleVector(new double[3]));
      q.setProperty(VectorPhysicalQuantity.UNITS_TAG, ProjectTree.units(o, ""));
      s.createChild(MdxParameterChildManager.class, o, "ChildManager");
    });
  }
}
