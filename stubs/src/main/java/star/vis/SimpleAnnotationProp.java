// Stand-in for STAR-CCM+'s SimpleAnnotationProp: how a plain text annotation is shown in a scene.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class SimpleAnnotationProp extends TextAnnotationProp
{
  public SimpleAnnotationProp(ClientServerObjectKey key)
  {
    super(key);
  }
}
