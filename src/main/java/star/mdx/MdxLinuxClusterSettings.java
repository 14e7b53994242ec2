/*
 * Linux cluster variant of the cluster settings, adding only a display label and hint.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Linux Cluster", hint = "Specify Linux cluster settings")
public class MdxLinuxClusterSettings extends MdxClusterSettings {
  public MdxLinuxClusterSettings(ClientServerObjectKey key) {
    super(key);
  }
}
