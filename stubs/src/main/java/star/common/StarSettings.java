// Stand-in for STAR-CCM+'s StarSettings: the user's preferences, kept with java.util.prefs.
package star.common;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.prefs.Preferences;

public final class StarSettings
{
  private static final StarSettings SINGLETON = new StarSettings();
  private static final int MAX_RECENT_HOSTS = 10;

  private final Preferences prefs = Preferences.userRoot().node("star/common/StarSettings");
  private final PropertyChangeSupport support = new PropertyChangeSupport(this);

  private StarSettings()
  {
  }

  public static StarSettings getSingleton()
  {
    return SINGLETON;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    support.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    support.removePropertyChangeListener(l);
  }

  /** Recent hosts, most recent first, separated by commas. */
  public String getRecentHosts()
  {
    return prefs.get("RecentHosts", "");
  }

  public void addRecentHost(String host)
  {
    Set<String> hosts = new LinkedHashSet<>();
    hosts.add(host);
    for (String h : getRecentHosts().split(","))
    {
      if (!h.isEmpty() && hosts.size() < MAX_RECENT_HOSTS)
      {
        hosts.add(h);
      }
    }
    String old = getRecentHosts();
    String now = String.join(",", hosts);
    prefs.put("RecentHosts", now);
    support.firePropertyChange("RecentHosts", old, now);
  }

  /** The command that launches HEEDS|post; empty if not set. */
  public String getHeedsPostLaunchCommand()
  {
    return prefs.get("HeedsPostLaunchCommand", "");
  }
}
