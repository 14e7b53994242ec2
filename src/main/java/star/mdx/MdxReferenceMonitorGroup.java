/*
 * Filter-model group for the reference monitor tree, restricted by its managed type to
 * MdxReferenceMonitor objects.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * The default monitor group for all Reference Monitors
 */
public class MdxReferenceMonitorGroup extends ManagerWithFilterModel<MdxReferenceMonitor> {
  public MdxReferenceMonitorGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceMonitor.class;
  }  
}
