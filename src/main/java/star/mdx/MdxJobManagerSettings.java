/*
 * Job manager settings of a study that cannot be renamed. The design study is found through the
 * chain of parent study settings and compute resource. Its presentation name is used both for
 * validating the connection and as the log prefix.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "${Branding.RT_JOB_MANAGER}", hint = "Specify ${Branding.RT_JOB_MANAGER} Settings")
public class MdxJobManagerSettings extends MdxJobManagerResource {

  public MdxJobManagerSettings(ClientServerObjectKey key) {
    super(key);
  }

  public MdxComputeResource getComputeResource() {
    return ((MdxStudySettings) getParent()).getComputeResource();
  }

  public MdxDesignStudy getDesignStudy() {
    return getComputeResource().getStudySettings().getDesignStudy();
  }

  @Override
  public boolean canRename() {
    return false;
  }

  /**
   * Checks the job manager connection using the design study's presentation name as the identifier
   * passed to the base check.
   */
  public boolean validateJobManagerConnection() {
    return super.validateJobManagerConnection(getDesignStudy().getPresentationName());
  }

  @Override
  protected String getLogPrefix() {
    return getDesignStudy().getPresentationName();
  }

}
