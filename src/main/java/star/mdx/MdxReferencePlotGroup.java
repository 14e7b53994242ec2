/*
 * Filter-model group for the reference plot tree, restricted by its managed type to
 * MdxReferencePlot objects.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * A default group for all reference plots
 */
public class MdxReferencePlotGroup extends ManagerWithFilterModel<MdxReferencePlot> {
  public MdxReferencePlotGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferencePlot.class;
  }  
}
