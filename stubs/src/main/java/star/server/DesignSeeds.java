// Stand-in server: the kinds of design seeds a study makes, and the rows of designs its seeds give an optimization run.
package star.server;

import java.util.ArrayList;
import java.util.List;

import star.mdx.*;

public final class DesignSeeds
{
  private DesignSeeds()
  {
  }

  public static void install()
  {
    Server.addCreatable(MdxDesignSeedManager.class, MdxManualDesignSeed.class, MdxDesignSetSeed.class);
    Server.addInitializer(MdxDesignSetSeed.class, (s, o) ->
    {
      s.createChild(MdxDesignSetGroup.class, o, "DesignSetGroup");
      o.setProperty("NumberOfDesigns", 0);
    });
  }

  /** The rows (values of params in their reference units) of study's seeds: manual seeds' tables, then design sets'. */
  static List<List<Double>> rows(MdxDesignStudy study, List<MdxStudyParameter> params)
  {
    List<List<Double>> rows = new ArrayList<>();
    for (MdxDesignSeed seed : study.getDesignSeeds().getObjects())
    {
      if (seed instanceof MdxManualDesignSeed)
      {
        rows.addAll(StudyExecution.tableRows(((MdxManualDesignSeed) seed).getDesignTable(), params));
      }
      else if (seed instanceof MdxDesignSetSeed)
      {
        for (MdxDesignSet set : ((MdxDesignSetSeed) seed).getDesignSetGroup().getObjects())
        {
          for (MdxDesign d : set.getDesigns())
          {
            rows.add(designRow(d, params));
          }
        }
      }
    }
    return rows;
  }

  /** The values of design d for params (matched by name), the baseline where d has none. */
  private static List<Double> designRow(MdxDesign d, List<MdxStudyParameter> params)
  {
    List<Double> row = new ArrayList<>();
    for (MdxStudyParameter p : params)
    {
      double v = ReferenceSimulations.convert(p.getBaselineQuantity(), p.getReferenceQuantity().getUnits());
      for (MdxDesignParameterBase dp : d.getDesignParameters().getObjects())
      {
        if (dp instanceof MdxDesignParameter && dp.getPresentationName().equals(p.getPresentationName()))
        {
          v = ReferenceSimulations.convert(((MdxDesignParameter) dp).getQuantity(), p.getReferenceQuantity().getUnits());
        }
      }
      row.add(v);
    }
    return row;
  }
}
