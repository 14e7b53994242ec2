/*
 * Container for reference monitors, offering lookup by name, a listing, a child count shown as a
 * property, and the journal text that names each monitor. The folder expands by default in the
 * tree.
 */
package star.mdx;

import java.util.Collection;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * The Monitors folder holding the reference monitors
 */
@StarBean(display = "Monitors", hint = "Monitors from Reference ${Branding.STAR_CCM_PRODUCT_NAME} Simulation")
public class MdxReferenceMonitorManager extends ClientServerObjectManager<MdxReferenceMonitor> {
  public MdxReferenceMonitorManager(ClientServerObjectKey key) {
    super(key);
  };

  @Override
  public boolean autoExpand() {
    return true;
  }
  
  public MdxReferenceMonitor getReferenceMonitor(String name) {
    return (MdxReferenceMonitor) this.getObject(name);
  }
  
  public Collection<MdxReferenceMonitor> getReferenceMonitors() {
    return this.getObjects();
  }
  
  @StarBeanProperty(hint = "Number of Children", display = "Children")
  @Override
  public int getChildrenCount() {
    return super.getChildrenCount();
  }

  @Override
  public String journalChild(ClientServerObject child) {
    // For a child whose argument text is A, this yields symbol.getReferenceMonitor(A). A subclass
    // child then wraps that expression in its own type cast, so the journal keeps the exact type.
    String j = this.asJournalSymbol() + ".getReferenceMonitor(" + child.getAsStringArg() + ")";

    if (child.getClass() != MdxReferenceMonitor.class) {
      j = child.getTypeCast(j);
    }

    return j;
  }
  
  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceMonitor.class;
  }
}
