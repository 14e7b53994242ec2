// Stand-in for STAR-CCM+'s ImageWidget: the widget of an image annotation.
package star.vis.scenegraph.ui;

import star.vis.scenegraph.DrawableScene;

public class ImageWidget extends AnnotationWidget
{
  public ImageWidget(DrawableScene scene, String propKey)
  {
    super(scene, propKey);
  }
}
