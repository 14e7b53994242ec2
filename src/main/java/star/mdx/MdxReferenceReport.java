/*
 * Report from a reference simulation that reaches its simulation through the parent report
 * manager.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

/**
 * Simple reports without any setup options (aside from a name)
 */
@StarBean(display = "Report", hint = "Report from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceReport extends MdxReport {
  public MdxReferenceReport(ClientServerObjectKey key) {
    super(key);
  }
  
  @Override
  public MdxReferenceSimulation getReferenceSimulation() {
    // Both casts assume the report sits directly under an MdxReferenceReportManager owned by the
    // reference simulation.
    MdxReferenceReportManager manager = (MdxReferenceReportManager) this.getParent();
    return (MdxReferenceSimulation) manager.getParent();
  }
}
