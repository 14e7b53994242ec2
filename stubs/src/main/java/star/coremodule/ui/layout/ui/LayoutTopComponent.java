// Stand-in for STAR-CCM+'s LayoutTopComponent: the NetBeans window that shows one LayoutTCView of a project.
package star.coremodule.ui.layout.ui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.SwingUtilities;

import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;

import star.common.RootObject;

public class LayoutTopComponent extends TopComponent
{
  private static final List<LayoutTopComponent> INSTANCES = new CopyOnWriteArrayList<>();

  static
  {
    // a click in a layout window activates it, as the host's window system does
    if (!GraphicsEnvironment.isHeadless())
    {
      Toolkit.getDefaultToolkit().addAWTEventListener(e ->
      {
        Object tc = e.getID() != MouseEvent.MOUSE_PRESSED ? null
            : SwingUtilities.getAncestorOfClass(LayoutTopComponent.class, (Component) e.getSource());
        if (tc != null && tc != getRegistry().getActivated())
        {
          ((LayoutTopComponent) tc).requestActive();
        }
      }, AWTEvent.MOUSE_EVENT_MASK);
    }
  }

  private final RootObject root;
  private LayoutTCView view;

  protected LayoutTopComponent(RootObject root, Lookup lookup)
  {
    this.root = root;
    setLayout(new BorderLayout());
    associateLookup(new ProxyLookup(lookup));
  }

  /** The window showing that view, or a new window of the project for it. */
  public static LayoutTopComponent getInstance(RootObject root, Lookup lookup, LayoutTCView view)
  {
    for (LayoutTopComponent tc : INSTANCES)
    {
      if (tc.view == view && view != null)
      {
        return tc;
      }
    }
    LayoutTopComponent tc = new LayoutTopComponent(root, lookup);
    INSTANCES.add(tc);
    return tc;
  }

  public static List<LayoutTopComponent> getInstances(RootObject root)
  {
    List<LayoutTopComponent> list = new ArrayList<>();
    for (LayoutTopComponent tc : INSTANCES)
    {
      if (tc.root == root)
      {
        list.add(tc);
      }
    }
    return list;
  }

  public RootObject getRootObject()
  {
    return root;
  }

  public LayoutTCView getView()
  {
    return view;
  }

  public void setView(LayoutTCView newView)
  {
    if (newView == view)
    {
      return;
    }
    if (view != null)
    {
      remove(view);
    }
    view = newView;
    if (view != null)
    {
      add(view, BorderLayout.CENTER);
      setDisplayName(view.getDisplayName());
      setName(view.getDisplayName());
    }
    revalidate();
    repaint();
  }

  @Override
  public int getPersistenceType()
  {
    return PERSISTENCE_NEVER;
  }

  @Override
  protected String preferredID()
  {
    return "LayoutTopComponent";
  }

  @Override
  protected void componentOpened()
  {
    if (view != null)
    {
      view.componentOpened();
    }
  }

  @Override
  protected void componentClosed()
  {
    INSTANCES.remove(this);
    if (view != null)
    {
      view.componentClosed();
    }
  }

  @Override
  protected void componentShowing()
  {
    if (view != null)
    {
      view.componentShowing();
    }
  }

  @Override
  protected void componentHidden()
  {
    if (view != null)
    {
      view.componentHidden();
    }
  }

  @Override
  protected void componentActivated()
  {
    if (view != null)
    {
      view.componentActivated();
    }
  }

  @Override
  protected void componentDeactivated()
  {
    if (view != null)
    {
      view.componentDeactivated();
    }
  }
}
