/*
 * A named study monitor that sits under a monitor manager and exposes, as bean properties, the
 * reference monitor it is linked to, its units and a name-lock flag. Linked objects are fetched by
 * key from the client-server object, and scalar state is read and written under the string keys
 * declared at the bottom.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.PlotAxisVariable;
import star.common.Units;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Represents a plot monitor in an MDX study.
 */
@StarBean(display = "Study Monitor", hint = "Monitor to be saved for each completed Design", visualId = "ReportMonitorIcon")
public class MdxStudyMonitor extends NamedObject implements PlotAxisVariable
{
  /**
   * Unique key for initialization
   * @param key
   */
  public MdxStudyMonitor (ClientServerObjectKey key)
  {
    super(key);
  }

  /*-------------
   - Properties -
   --------------*/

  @Internal
  public MdxStudyMonitorManager getStudyMonitorManager()
  {
    // The cast assumes the parent is always the monitor manager; any other parent type throws
    // ClassCastException.
    return (MdxStudyMonitorManager) getParent();
  }

  private boolean hasReferenceMonitor()
  {
    return getReferenceMonitor() != null;
  }

  public MdxReferenceMonitor getReferenceMonitor()
  {
    return (MdxReferenceMonitor) getClientServerObject(REF_MONITOR_KEY);
  }

  @StarBeanProperty(display = "Reference Monitor", hint = "Associated monitor from Reference Simulation", readOnly = true, link = "ReferenceMonitor")
  public String getReferenceMonitorName()
  {
    // Returns an empty string instead of null when no reference monitor is linked, so the
    // read-only property always has text to show.
    return hasReferenceMonitor() ? getReferenceMonitor().getPresentationName() : "";
  }

  @StarBeanProperty(display = "Units", hint = "Units of monitor values")
  public Units getUnits()
  {
    return (Units) getClientServerObject(UNITS_TAG);
  }

  @StarBeanProperty(display = "Lock Name", hint = "Preserves user defined name when checked, otherwise Reference Simulation monitor name is used")
  public boolean getIsNameLocked()
  {
    // Read and written under the public IS_NAME_LOCKED key, so the same flag can be addressed by
    // name outside this class.
    return getBoolean(IS_NAME_LOCKED);
  }

  public void setIsNameLocked(boolean newValue)
  {
    set(IS_NAME_LOCKED, newValue);
  }

  /*--------
   - Members
   ----------*/

  private static final String REF_MONITOR_KEY = "ReferenceMonitor";
  public static final String IS_NAME_LOCKED = "IsNameLocked";
  private static final String UNITS_TAG = "Units";
}
