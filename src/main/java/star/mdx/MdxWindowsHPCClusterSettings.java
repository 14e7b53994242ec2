/*
 * Windows HPC variant of the cluster settings, adding only its display label and hint.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Windows HPC Cluster", hint = "Specify Windows HPC cluster settings")
public class MdxWindowsHPCClusterSettings extends MdxClusterSettings {
  /**
   * Passes the key unchanged to the parent constructor.
   */
  public MdxWindowsHPCClusterSettings(ClientServerObjectKey key) {
    super(key);
  }
}
