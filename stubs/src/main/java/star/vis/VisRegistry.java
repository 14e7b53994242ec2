// Stand-in for STAR-CCM+'s VisRegistry: tells listeners when the active window changes or views are updated.
package star.vis;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.lang.ref.WeakReference;

import org.openide.windows.TopComponent;

import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;

public final class VisRegistry
{
  private static final String PROP_UPDATE = "update";

  private static VisRegistry instance;

  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private WeakReference<TopComponent> lastLayout = new WeakReference<>(null);

  private VisRegistry()
  {
  }

  public static synchronized VisRegistry getDefault()
  {
    if (instance == null)
    {
      instance = new VisRegistry();
      TopComponent.getRegistry().addPropertyChangeListener(evt ->
      {
        TopComponent active = TopComponent.getRegistry().getActivated();
        if (active instanceof LayoutTopComponent)
        {
          instance.lastLayout = new WeakReference<>(active);
        }
        instance.changes.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
      });
    }
    return instance;
  }

  // The view shown in a layout window: here each layout window shows one view, itself.
  public static LayoutTCView getViewFromLayout(LayoutTCView view)
  {
    return view;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    changes.addPropertyChangeListener(l);
  }

  // Tells the listeners that views have changed.
  public void update()
  {
    changes.firePropertyChange(PROP_UPDATE, null, Boolean.TRUE);
  }

  // The scene of type shown in the window tc, or null.
  public SceneInterface getSceneInterfaceFromTopComponent(TopComponent tc, Class<?> type)
  {
    SceneInterfaceProvider p = findProvider(tc);
    SceneInterface s = p == null ? null : p.getSceneInterface();
    return type.isInstance(s) ? s : null;
  }

  // The scene of type in the active layout window, else in the last one active while it is still shown, or null.
  public SceneInterface getActiveSceneInterface(Class<?> type)
  {
    TopComponent tc = TopComponent.getRegistry().getActivated();
    if (!(tc instanceof LayoutTopComponent))
    {
      tc = lastLayout.get();
    }
    return tc != null && tc.isOpened() && tc.isShowing() ? getSceneInterfaceFromTopComponent(tc, type) : null;
  }

  private static SceneInterfaceProvider findProvider(Component c)
  {
    if (c instanceof SceneInterfaceProvider)
    {
      return (SceneInterfaceProvider) c;
    }
    if (c instanceof Container)
    {
      for (Component child : ((Container) c).getComponents())
      {
        SceneInterfaceProvider p = findProvider(child);
        if (p != null)
        {
          return p;
        }
      }
    }
    return null;
  }
}
