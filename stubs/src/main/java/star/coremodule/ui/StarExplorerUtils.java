// Stand-in for STAR-CCM+'s StarExplorerUtils: turns the clipboard actions of an explorer on or off.
package star.coremodule.ui;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;

public final class StarExplorerUtils
{
  private StarExplorerUtils()
  {
  }

  public static void activateActions(ExplorerManager em, boolean enable)
  {
    ExplorerUtils.activateActions(em, enable);
  }
}
