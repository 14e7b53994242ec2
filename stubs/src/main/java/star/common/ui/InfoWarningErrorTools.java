// Stand-in for STAR-CCM+'s InfoWarningErrorTools: settings of the info/warning/error notices.
package star.common.ui;

public final class InfoWarningErrorTools
{
  private static volatile boolean supportBubbles = true;

  private InfoWarningErrorTools()
  {
  }

  public static void setSupportBubbles(boolean support)
  {
    supportBubbles = support;
  }

  public static boolean getSupportBubbles()
  {
    return supportBubbles;
  }
}
