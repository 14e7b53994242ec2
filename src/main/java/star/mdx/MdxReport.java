/*
 * A named report whose units are an object read under the Units key. getReferenceSimulation
 * returns null for a plain report, so callers must allow for null.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Report", hint = "Report")
public class MdxReport extends NamedObject {

  private static final String UNITS_TAG = "Units";

  public MdxReport(ClientServerObjectKey key) {
    super(key);
  }

  public MdxReferenceSimulation getReferenceSimulation() {
    return null;
  }

  @StarBeanProperty(hint = "Units of report values", display = "Units")
  public Units getUnits() {
    return (Units) this.getClientServerObject(UNITS_TAG);
  }
}
