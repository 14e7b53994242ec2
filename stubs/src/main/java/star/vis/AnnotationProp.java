// Stand-in for STAR-CCM+'s AnnotationProp: how one annotation is shown in one scene.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class AnnotationProp extends ClientServerObject
{
  public AnnotationProp(ClientServerObjectKey key)
  {
    super(key);
  }
}
