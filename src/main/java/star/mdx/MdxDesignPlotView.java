package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * A snapshot that shows a study plot for the designs of a design set.
 */
@StarBean(display = "Plot Snapshot", hint = "Snapshot of a study plot")
public class MdxDesignPlotView extends MdxDesignView {

  private final static String STUDY_PLOT_TAG = "StudyPlot";

  public MdxDesignPlotView(ClientServerObjectKey key) {
    super(key);
  }

  public MdxStudyPlot getStudyPlot() {
    return (MdxStudyPlot) getClientServerObject(STUDY_PLOT_TAG);
  }
}
