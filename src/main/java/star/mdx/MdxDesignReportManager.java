package star.mdx;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;

@StarBean(display = "Reports", hint = "Report values of a design")
public class MdxDesignReportManager extends ClientServerObjectManager<MdxDesignReport> {

  public MdxDesignReportManager(ClientServerObjectKey key) {
    super(key);
  }

  public MdxDesign getDesign() {
    return (MdxDesign) getParent();
  }

  public Collection<MdxDesignReport> getDesignReports() {
    return getObjects();
  }

  /**
   * The report of this design for the given study response.
   *
   * @param studyResponse a response of the study
   * @return its report, or null if the design has none
   */
  public MdxDesignReport hasDesignReport(MdxStudyResponse studyResponse) {
    for (MdxDesignReport report : getObjects()) {
      if (studyResponse != null && report.hasStudyResponse() == studyResponse) {
        return report;
      }
    }
    return null;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxDesignReport.class;
  }
}
