// Stand-in for STAR-CCM+'s TextAnnotationProp: how a text annotation is shown in a scene.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class TextAnnotationProp extends AnnotationProp
{
  public TextAnnotationProp(ClientServerObjectKey key)
  {
    super(key);
  }
}
