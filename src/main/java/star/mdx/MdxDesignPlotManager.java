package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Plots", hint = "Plots of a design")
public class MdxDesignPlotManager extends ClientServerObjectManager<MdxDesignPlot> {

  public MdxDesignPlotManager(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * The plots of this design made from the given study plot, in the order of the study plot's
   * preferred export formats.
   *
   * @param studyPlot a plot of the study
   * @return its design plots, preferred format first
   */
  public Collection<MdxDesignPlot> getDesignPlotsInPreferredFormatOrder(MdxStudyPlot studyPlot) {
    List<MdxDesignPlot> result = new ArrayList<>();
    if (studyPlot == null) {
      return result;
    }
    for (MdxVisFormatEnum format : studyPlot.getExportFormatsOrder()) {
      for (MdxDesignPlot designPlot : getObjects()) {
        if (designPlot.getStudyPlot() == studyPlot && designPlot.getFormat() == format) {
          result.add(designPlot);
        }
      }
    }
    return result;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesignPlot.class;
  }
}
