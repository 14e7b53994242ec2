/*
 * Filter-model group for the reference parameter tree, restricted by its managed type to
 * MdxParameter objects.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * The default group for all reference parameters.
 */
public class MdxReferenceParameterGroup extends ManagerWithFilterModel<MdxParameter> {
  public MdxReferenceParameterGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxParameter.class;
  }  
}
