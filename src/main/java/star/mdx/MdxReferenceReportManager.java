/*
 * Holds the reports read from a reference simulation, looks them up by name, and asks to be
 * expanded automatically. The child count is exposed as a displayed property. A child is journaled
 * as a getReferenceReport call on this manager, with a type cast added for any class other than
 * exactly MdxReferenceReport.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Reports", hint = "Reports from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceReportManager extends ClientServerObjectManager<MdxReferenceReport> {

  public MdxReferenceReportManager(ClientServerObjectKey key) {
    super(key);
  };

  @Override
  public boolean autoExpand() {
    return true;
  }

  public MdxReferenceReport getReferenceReport(String name) {
    return (MdxReferenceReport) this.getObject(name);
  }

  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
    // Overridden only to attach the property annotation; the count is the inherited one.
    return super.getChildrenCount();
  }

  @Override
  public String journalChild(ClientServerObject child) {
    String j = this.asJournalSymbol() + ".getReferenceReport(" + child.getAsStringArg() + ")";
    if (child.getClass() != MdxReferenceReport.class) {
      j = child.getTypeCast(j);
    }
    return j;
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceReport.class;
  }
}
