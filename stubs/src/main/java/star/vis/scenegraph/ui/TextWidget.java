// Stand-in for STAR-CCM+'s TextWidget: the widget of a text annotation.
package star.vis.scenegraph.ui;

import star.vis.scenegraph.DrawableScene;

public class TextWidget extends AnnotationWidget
{
  public TextWidget(DrawableScene scene, String propKey)
  {
    super(scene, propKey);
  }
}
