// Stand-in for STAR-CCM+'s SimpleViewObject: a named object shown in a view (scene); drawing is blank.
package star.common;

import org.openide.cookies.OpenCookie;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.ui.ViewObjectView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.vis.AspectRatioEnum;
import star.vis.EdtUtils;
import star.vis.StarCanvas;

public class SimpleViewObject extends NamedObject implements OpenCookie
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

  /** Makes the view (window panel) of the object; subclasses that have one make it here. */
  public void createViewObjectView()
  {
  }

  public ViewObjectView getViewObjectView()
  {
    return null;
  }

  /** The render window the view shows, or null. */
  public StarCanvas getRenderCanvas()
  {
    return null;
  }

  /** Shows the object's view in a layout window of its project (on a desktop), and activates it. */
  protected void openViewObjectViewComponent()
  {
    firePropertyChange(VIEW_COMPONENT_PROPERTY, Boolean.TRUE);
    if (!RootObject.isHeadless())
    {
      EdtUtils.invoke(() ->
      {
        createViewObjectView();
        ViewObjectView view = getViewObjectView();
        if (view != null)
        {
          // the window's context is the project tree's (its selection), as for the module's other views
          LayoutTopComponent tc = LayoutTopComponent.getInstance(getRootObject(),
              getRootObject().getRootProcessObject().getRootProcessNode().getRootObjectView().getLookup(), view);
          tc.setView(view);
          tc.open();
          tc.requestActive();
        }
      });
    }
  }

  protected void closeViewObjectViewComponent()
  {
    firePropertyChange(VIEW_COMPONENT_PROPERTY, Boolean.FALSE);
    closeWindow();
  }

  protected void destroyViewObjectViewComponent()
  {
    firePropertyChange(VIEW_COMPONENT_PROPERTY, null);
    closeWindow();
  }

  private void closeWindow()
  {
    ViewObjectView view = getViewObjectView();
    if (view != null)
    {
      EdtUtils.invoke(() ->
      {
        LayoutTopComponent tc = view.getTC();
        if (tc != null && tc.isOpened())
        {
          tc.close();
        }
      });
    }
  }
}
