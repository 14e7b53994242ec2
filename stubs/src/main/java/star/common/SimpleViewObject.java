// Stand-in for STAR-CCM+'s SimpleViewObject: a named object shown in a view (scene); drawing is blank.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.vis.AspectRatioEnum;

public class SimpleViewObject extends NamedObject
{
  public static final String ASPECT_RATIO_TAG = "AspectRatio";
  public static final String ASPECT_RATIO_ORIENTATION_TAG = "AspectRatioOrientation";
  public static final String ANNOTATION_PROP_MANAGER_TAG = "AnnotationPropManager";
  /** Property fired when the view component opens (true), closes (false) or is destroyed (null). */
  public static final String VIEW_COMPONENT_PROPERTY = "ViewObjectViewComponent";

  public SimpleViewObject(ClientServerObjectKey key)
  {
    super(key);
  }

  public AspectRatioEnum getAspectRatio()
  {
    AspectRatioEnum r = getEnum(ASPECT_RATIO_TAG, AspectRatioEnum.class);
    return r == null ? AspectRatioEnum.FIT_SCREEN : r;
  }

  public AspectRatioEnum.Orientation getAspectRatioOrientation()
  {
    AspectRatioEnum.Orientation o = getEnum(ASPECT_RATIO_ORIENTATION_TAG, AspectRatioEnum.Orientation.class);
    return o == null ? AspectRatioEnum.Orientation.LANDSCAPE : o;
  }

  public ClientServerObject getAnnotationPropManager()
  {
    return getClientServerObject(ANNOTATION_PROP_MANAGER_TAG);
  }

  /** Opens the object's view (subclasses say how in openSpecific). */
  public void open()
  {
    openSpecific();
  }

  public void close()
  {
    closeSpecific();
  }

  protected void openSpecific()
  {
    openViewObjectViewComponent();
  }

  protected void closeSpecific()
  {
    closeViewObjectViewComponent();
  }

  protected void openViewObjectViewComponent()
  {
    firePropertyChange(VIEW_COMPONENT_PROPERTY, Boolean.TRUE);
  }

  protected void closeViewObjectViewComponent()
  {
    firePropertyChange(VIEW_COMPONENT_PROPERTY, Boolean.FALSE);
  }

  protected void destroyViewObjectViewComponent()
  {
    firePropertyChange(VIEW_COMPONENT_PROPERTY, null);
  }
}
