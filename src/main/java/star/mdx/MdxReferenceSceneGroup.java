/*
 * A manager with a filter model that declares MdxReferenceScene as the type it manages.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.common.ManagerWithFilterModel;

/**
 * The default scene group for all Reference Scenes
 */
public class MdxReferenceSceneGroup extends ManagerWithFilterModel<MdxReferenceScene> {

  public MdxReferenceSceneGroup(ClientServerObjectKey key) {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType() {
    return MdxReferenceScene.class;
  }  
}
