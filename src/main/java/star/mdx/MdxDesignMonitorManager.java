/*
 * Manages a design's monitors, typed only as NamedObject, which is also the managed type it
 * reports.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

@StarBean(display = "Monitors", hint = "Design monitors")
public class MdxDesignMonitorManager extends ClientServerObjectManager<NamedObject> {

  public MdxDesignMonitorManager(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Kept equal to the class's type parameter.
   */
  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return NamedObject.class;
  }
}
