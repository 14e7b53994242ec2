// Stand-in for STAR-CCM+'s ViewObjectView: the window panel of an object shown in a view; its picture is blank.
package star.common.ui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;

import star.common.SimpleViewObject;
import star.coremodule.ui.layout.ui.LayoutTCView;

public class ViewObjectView extends LayoutTCView
{
  private final SimpleViewObject _viewObject;
  private final JPanel _aspectRatioPanel = new JPanel(new BorderLayout());

  public ViewObjectView(SimpleViewObject viewObject)
  {
    super(viewObject.getRootObject() == null ? null : viewObject.getRootObject().getRootProcessObject());
    _viewObject = viewObject;
    setDisplayName(viewObject.getPresentationName());
    setPreferredSize(new Dimension(640, 480)); // the window's first size
    if (viewObject.getRenderCanvas() != null)
    {
      _aspectRatioPanel.add(viewObject.getRenderCanvas(), BorderLayout.CENTER);
    }
  }

  /** The picture panel fills the pane that holds it (a layered pane lays nothing out itself). */
  @Override
  public void doLayout()
  {
    super.doLayout();
    Container pane = _aspectRatioPanel.getParent();
    if (pane != null && pane != this)
    {
      _aspectRatioPanel.setBounds(0, 0, pane.getWidth(), pane.getHeight());
    }
  }

  public SimpleViewObject getViewObject()
  {
    return _viewObject;
  }

  /** The blank panel that holds the picture, kept at the view's aspect ratio. */
  public JPanel getAspectRatioPanel()
  {
    return _aspectRatioPanel;
  }

  /** Refreshes the plots listed under the view in the plot tree; the stand-in has none to draw. */
  public void updateScenePlotTree(boolean activated)
  {
    revalidate();
    repaint();
  }

  @Override
  public void componentActivated()
  {
    super.componentActivated();
    componentActivatedSpecific();
  }

  @Override
  public void componentClosed()
  {
    super.componentClosed();
    componentClosedSpecific();
  }

  protected void componentActivatedSpecific()
  {
  }

  protected void componentClosedSpecific()
  {
  }
}
