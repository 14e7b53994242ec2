/*
 * Named monitor imported from a reference simulation, carrying only the units its values are
 * reported in.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * A monitor from the reference simulation
 */
@StarBean(display = "Monitor", hint = "Monitor from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation", visualId = "ReportMonitorIcon")
public class MdxReferenceMonitor extends NamedObject {
  private static final String UNITS_TAG = "Units";
  
  public MdxReferenceMonitor(ClientServerObjectKey key) {
    super(key);
  }
  
  @StarBeanProperty(hint = "Units of monitor values", display = "Units")
  public Units getUnits() {
    // Units are stored as a referenced object under the Units key and cast on read.
    return (Units) this.getClientServerObject(UNITS_TAG);
  }
}
