// Stand-in for STAR-CCM+'s SimpleAnnotation: a plain text annotation.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class SimpleAnnotation extends TextAnnotation
{
  public SimpleAnnotation(ClientServerObjectKey key)
  {
    super(key);
  }
}
