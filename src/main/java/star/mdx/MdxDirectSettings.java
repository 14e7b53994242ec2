/*
 * Direct compute settings of a study that cannot be renamed and that reach their compute resource
 * through the parent MdxStudySettings.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Direct", hint = "Specify Direct Settings")
public class MdxDirectSettings extends MdxDirectResource {

  public MdxDirectSettings(ClientServerObjectKey key) {
    super(key);
  }

  public MdxComputeResource getComputeResource() {
    return ((MdxStudySettings) getParent()).getComputeResource();
  }

  @Override
  public boolean canRename() {
    return false;
  }

}
