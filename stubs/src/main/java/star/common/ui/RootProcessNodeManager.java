// Stand-in for STAR-CCM+'s RootProcessNodeManager: finds the root node of a project.
package star.common.ui;

import star.common.RootObject;
import star.coremodule.RootProcessObject;

public final class RootProcessNodeManager
{
  private static final RootProcessNodeManager INSTANCE = new RootProcessNodeManager();

  private RootProcessNodeManager()
  {
  }

  public static RootProcessNodeManager getSingleton()
  {
    return INSTANCE;
  }

  /** The root node of the project of this root object, or null if it has none. */
  public RootProcessNode getRootProcessNode(RootObject root)
  {
    RootProcessObject rpo = root == null ? null : root.getRootProcessObject();
    return rpo == null ? null : rpo.getRootProcessNode();
  }
}
