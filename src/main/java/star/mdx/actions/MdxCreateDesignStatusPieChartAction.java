/*
 * Creates one design status pie chart per selected design study, naming each chart after that
 * study.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;

/**
 * Creates a Pie Chart which shows the study status.
 */
@StarAction(display = "Pie Chart")
public class MdxCreateDesignStatusPieChartAction
  extends MdxActiveProjectAction
{
  /**
   * The default title of the chart.
   */
  @StarField("Pie Chart")
  private static final String DEFAULT_PLOT_TITLE
    = Localizer.getField("DEFAULT_PLOT_TITLE");

  @Override
  public void performAction() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);

    // An empty selection creates no charts; each study gets its own chart.
    for(MdxDesignStudy study: studies) {
      // A study presented as Run A gives the name Design Status- 'Run A'.
      String plotName = String.format("Design Status- '%s'", study.getPresentationName());
      study.createDesignStatusPieChartNoResult(plotName);
    }
  }
}
