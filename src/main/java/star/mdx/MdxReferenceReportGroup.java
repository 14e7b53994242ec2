/*
 * Filter-model group for the reference report tree, restricted by its managed type to MdxReport
 * objects.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * The default reports group for the tree view.
 */
public class MdxReferenceReportGroup extends ManagerWithFilterModel<MdxReport> {
  public MdxReferenceReportGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReport.class;
  }  
}
