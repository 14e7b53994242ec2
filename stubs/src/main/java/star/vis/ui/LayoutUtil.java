// Stand-in for STAR-CCM+'s LayoutUtil: holds the drag-and-drop flavor of scenes in layouts.
package star.vis.ui;

import java.awt.datatransfer.DataFlavor;

public final class LayoutUtil
{
  public static DataFlavor mdxSceneFlavor;

  private LayoutUtil()
  {
  }
}
