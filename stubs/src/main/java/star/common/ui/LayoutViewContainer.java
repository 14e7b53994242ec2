// Stand-in for STAR-CCM+'s LayoutViewContainer: a window panel holding several views, one of them active.
package star.common.ui;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;

import star.base.neo.ClientServerObject;
import star.coremodule.RootProcessObject;
import star.coremodule.ui.layout.ui.LayoutTCView;

public class LayoutViewContainer extends LayoutTCView
{
  private final List<LayoutTCView> _views = new ArrayList<>();
  private final JTabbedPane _tabs = new JTabbedPane();

  public LayoutViewContainer(RootProcessObject rpo)
  {
    super(rpo);
    add(_tabs, BorderLayout.CENTER);
  }

  public void addView(LayoutTCView view, String title)
  {
    _views.add(view);
    _tabs.addTab(title, view);
    _tabs.setSelectedComponent(view);
  }

  public LayoutTCView getActiveView()
  {
    int i = _tabs.getSelectedIndex();
    return i < 0 ? null : _views.get(i);
  }

  /** The object shown in the active view: a plot or a view object; null if none. */
  public ClientServerObject getActiveViewObject()
  {
    LayoutTCView view = getActiveView();
    if (view instanceof ViewObjectView)
    {
      return ((ViewObjectView) view).getViewObject();
    }
    if (view instanceof ChartView)
    {
      return ((ChartView) view).getPlot();
    }
    if (view instanceof LayoutViewContainer)
    {
      return ((LayoutViewContainer) view).getActiveViewObject();
    }
    return null;
  }
}
