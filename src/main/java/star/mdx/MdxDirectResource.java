/*
 * Declares the "Direct" resource type, adding nothing beyond its parent's key-based construction.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;

@StarBean(
    display    = "Direct",
    hint       = "Direct Resource" )
public class MdxDirectResource extends MdxResource
{

  public MdxDirectResource(ClientServerObjectKey key) {
    super(key);
  }

}
