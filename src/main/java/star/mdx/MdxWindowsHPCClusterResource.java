/*
 * A cluster resource labelled as a Windows HPC cluster; all behaviour comes from
 * MdxClusterResource.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Windows HPC Cluster", hint = "Windows HPC Cluster Resource")
public class MdxWindowsHPCClusterResource extends MdxClusterResource {
  public MdxWindowsHPCClusterResource(ClientServerObjectKey key) {
    super(key);
  }
}
