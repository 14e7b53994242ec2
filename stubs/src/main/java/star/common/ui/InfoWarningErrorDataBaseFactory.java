// Stand-in for STAR-CCM+'s InfoWarningErrorDataBaseFactory: knows the project whose notices are shown.
package star.common.ui;

import star.common.RootObject;

public final class InfoWarningErrorDataBaseFactory
{
  private static volatile RootObject activeRootObject;

  private InfoWarningErrorDataBaseFactory()
  {
  }

  public static void setActiveRootObject(RootObject root)
  {
    activeRootObject = root;
  }

  public static RootObject getActiveRootObject()
  {
    return activeRootObject;
  }
}
