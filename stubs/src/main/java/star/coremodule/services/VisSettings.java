// Stand-in for STAR-CCM+'s VisSettings: the user's visualization preferences (their defaults), with change events.
package star.coremodule.services;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public final class VisSettings
{
  private static final VisSettings DEFAULT = new VisSettings();

  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);

  private VisSettings()
  {
  }

  public static VisSettings getDefault()
  {
    return DEFAULT;
  }

  public boolean getDisplayFPS()
  {
    return false;
  }

  public boolean getGradientBackground()
  {
    return true;
  }

  /** 0: perspective projection. */
  public int getProjectionMode()
  {
    return 0;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    pcs.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    pcs.removePropertyChangeListener(l);
  }
}
