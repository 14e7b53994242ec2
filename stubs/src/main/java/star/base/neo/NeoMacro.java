// Stand-in for STAR-CCM+'s NeoMacro: base of a macro class; the player gives it its root, then calls execute().
package star.base.neo;

import star.common.RootObject;

public abstract class NeoMacro
{
  private RootObject activeRootObject;

  public RootObject getActiveRootObject()
  {
    return activeRootObject;
  }

  /** Called by the macro player before execute(). */
  public void setActiveRootObject(RootObject root)
  {
    activeRootObject = root;
  }

  public abstract void execute();
}
