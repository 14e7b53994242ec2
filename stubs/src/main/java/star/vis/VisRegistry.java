// Stand-in for STAR-CCM+'s VisRegistry: tells listeners when the active window changes or views are updated.
package star.vis;

import java.awt.Component;
import java.awt.Container;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import org.openide.windows.TopComponent;

import star.coremodule.ui.layout.ui.LayoutTCView;

public final class VisRegistry
{
  private static final String PROP_UPDATE = "update";

  private static VisRegistry instance;

  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

  private VisRegistry()
  {
  }

  public static synchronized VisRegistry getDefault()
  {
    if (instance == null)
    {
      instance = new VisRegistry();
      TopComponent.getRegistry().addPropertyChangeListener(
          evt -> instance.changes.firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()));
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
