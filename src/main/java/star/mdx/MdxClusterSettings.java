/*
 * Holds a study's cluster job settings as four string values: the submit command, name identifier,
 * name prefix and script file. Each is read and written by its own tag. Renaming is disabled, and
 * the compute resource is reached through the parent study settings.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoProperty;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Cluster Settings", hint = "Specify cluster settings")
public class MdxClusterSettings extends MdxResource {

  private static final String JOB_SUBMIT_CMD_KEY = "JobSubmitCmd";
  private static final String JOB_NAME_IDENTIFIER_KEY = "JobNameIdentifier";
  private static final String JOB_NAME_PREFIX_KEY = "JobNamePrefix";
  private static final String SCRIPT_FILE_KEY = "ScriptFile";
  private static final String CLUSTER_SETTINGS_KEY = "ClusterSettings";
  private static final String SET_DEFAULTS_CMD = "MdxClusterSettings.SetDefaults";

  public MdxClusterSettings(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * The parent must be an MdxStudySettings; otherwise the cast throws ClassCastException.
   */
  public MdxComputeResource getComputeResource() {
    return ((MdxStudySettings) getParent()).getComputeResource();
  }

  @Override
  public boolean canRename() {
    return false;
  }

  @StarBeanProperty(display = "Job Submit Command", hint = "Set job submit command")
  public String getJobSubmitCmd() {
    return getString(JOB_SUBMIT_CMD_KEY);
  }

  public void setJobSubmitCmd(String newValue) {
    set(JOB_SUBMIT_CMD_KEY, newValue);
  }

  @StarBeanProperty(display = "Name Identifier", hint = "Set job name identifier")
  public String getJobNameIdentifier() {
    return getString(JOB_NAME_IDENTIFIER_KEY);
  }

  public void setJobNameIdentifier(String newValue) {
    set(JOB_NAME_IDENTIFIER_KEY, newValue);
  }

  @StarBeanProperty(display = "Prefix", hint = "Set job name prefix")
  public String getJobNamePrefix() {
    return getString(JOB_NAME_PREFIX_KEY);
  }

  public void setJobNamePrefix(String newValue) {
    set(JOB_NAME_PREFIX_KEY, newValue);
  }

  @StarBeanProperty(display = "Script File", hint = "Set Job submission script file")
  public String getScriptFile() {
    return getString(SCRIPT_FILE_KEY);
  }

  public void setScriptFile(String scriptFile) {
    set(SCRIPT_FILE_KEY, scriptFile);
  }

  /**
   * Sends the SetDefaults server command with this object under the ClusterSettings key; the
   * default values come from that command's handler, not from this class.
   */
  @Deprecated
  public void setDefaultValues() {
    NeoProperty args = new NeoProperty();
    args.put(CLUSTER_SETTINGS_KEY, this);
    execute(SET_DEFAULTS_CMD, args);
  }

}
