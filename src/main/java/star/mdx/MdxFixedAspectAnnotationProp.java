/*
 * Variant of the annotation properties that adds a width stretch factor and controls which
 * inherited values the property panel shows. Because property annotations are not inherited, each
 * getter meant to stay visible is overridden here only to repeat its annotation, and it simply
 * delegates to the parent class. The StarBean annotation sets inherit to false and gives an icon
 * id, so this class declares its own bean description.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.DoubleVector;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.vis.CoordinateSystemMode;
import star.vis.DisplayLocationMode;

@StarBean(display = "Annotation Properties", hint = "Annotation Properties", visualId = "AnnotationNodeIcon", inherit = false)
public class MdxFixedAspectAnnotationProp extends MdxAnnotationProp {

  /**
   * Tag of the horizontal stretch value that stands in for a fixed width.
   */
  private static final String WIDTH_STRETCH_FACTOR_TAG = "WidthStretchFactor";

  public MdxFixedAspectAnnotationProp(ClientServerObjectKey key) {
    super(key);
  }

  @StarBeanProperty(display = "Width Stretch Factor", hint = "Amount by which the annotation is stretched in the horizontal direction")
  public double getWidthStretchFactor() {
    return getDouble(WIDTH_STRETCH_FACTOR_TAG);
  }

  /**
   * Stores any value as given, with no positive check like the one setWidth applies.
   */
  public void setWidthStretchFactor(double w) {
    set(WIDTH_STRETCH_FACTOR_TAG, w);
  }

  // NOTE: These methods have been overriden here to hide them from the property panel
  // annotations are not inherited by the overriden methods so they need to be re-listed here even
  // if they are not changed.
  @Override
  public double getWidth() {
    // Of these overrides only getWidth has no property annotation, so Width is the one inherited
    // value left off the panel, replaced there by Width Stretch Factor.
    return super.getWidth();
  }

  @Override
  @StarBeanProperty(display = "Height", hint = "Height of the annotation in this scene")
  public double getHeight() {
    return super.getHeight();
  }

  @Override
  @StarBeanProperty(display = "Coordinate System", hint = "Coordinate system in which annotation's position and size are defined", link = COORDINATE_SYSTEM_TAG, expert = true)
  public CoordinateSystemMode getCoordinateSystemEnum() {
    return super.getCoordinateSystemEnum();
  }

  @Override
  @StarBeanProperty(expert = true, display = "Interactive", hint = "Interactively move annotation with the mouse. NOTE: Ignored when coordinate system is world")
  public boolean getInteractive() {
    return super.getInteractive();
  }

  @Override
  @StarBeanProperty(display = "Location", hint = "Location of the annotation relative to the 3D objects", expert = true, link = LOCATION_TAG)
  public DisplayLocationMode getLocationEnum() {
    return super.getLocationEnum();
  }

  @Override
  @StarBeanProperty(display = "Position", hint = "Position of the annotation in this scene")
  public DoubleVector getPosition() {
    return super.getPosition();
  }

  @Override
  @StarBeanProperty(display = "Visible", hint = "Toggle annotation visibility")
  public boolean getVisible() {
    return super.getVisible();
  }

  @Override
  public void setVisible(boolean v) {
    super.setVisible(v);
  }

}
