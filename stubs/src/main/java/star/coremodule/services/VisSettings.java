// Stand-in for STAR-CCM+'s VisSettings: the user's visualization preferences, with change events.
package star.coremodule.services;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public final class VisSettings
{
  public static final int PERSPECTIVE = 0;
  public static final int PARALLEL = 1;

  private static final VisSettings DEFAULT = new VisSettings();

  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  private boolean displayFPS;
  private boolean gradientBackground = true;
  private int projectionMode = PERSPECTIVE;
  private float refreshRate = 0.5f;

  private VisSettings()
  {
  }

  public static VisSettings getDefault()
  {
    return DEFAULT;
  }

  public boolean getDisplayFPS()
  {
    return displayFPS;
  }

  public void setDisplayFPS(boolean v)
  {
    boolean old = displayFPS;
    displayFPS = v;
    pcs.firePropertyChange("DisplayFPS", old, v);
  }

  public boolean getGradientBackground()
  {
    return gradientBackground;
  }

  public void setGradientBackground(boolean v)
  {
    boolean old = gradientBackground;
    gradientBackground = v;
    pcs.firePropertyChange("GradientBackground", old, v);
  }

  public int getProjectionMode()
  {
    return projectionMode;
  }

  public void setProjectionMode(int v)
  {
    int old = projectionMode;
    projectionMode = v;
    pcs.firePropertyChange("ProjectionMode", old, v);
  }

  public float getRefreshRate()
  {
    return refreshRate;
  }

  public void setRefreshRate(float v)
  {
    float old = refreshRate;
    refreshRate = v;
    pcs.firePropertyChange("RefreshRate", old, v);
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
