// Stand-in for STAR-CCM+'s ImageAnnotation2D: an annotation that shows a picture.
package star.vis;

import star.base.neo.ClientServerObjectKey;

public class ImageAnnotation2D extends Annotation
{
  public ImageAnnotation2D(ClientServerObjectKey key)
  {
    super(key);
  }
}
