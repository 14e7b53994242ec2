/*
 * A cluster compute resource that adds only its own display name and hint to MdxClusterResource.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(display = "Linux Cluster", hint = "Linux Cluster Resource")
public class MdxLinuxClusterResource extends MdxClusterResource {
  public MdxLinuxClusterResource(ClientServerObjectKey key) {
    super(key);
  }
}
