// Stand-in for STAR-CCM+'s RootObjectCookie: in a window's lookup, names the project the window shows.
package star.coremodule.actions;

import org.openide.nodes.Node;

import star.coremodule.RootProcessObject;

public class RootObjectCookie implements Node.Cookie
{
  private final RootProcessObject rootProcessObject;

  public RootObjectCookie(RootProcessObject rootProcessObject)
  {
    this.rootProcessObject = rootProcessObject;
  }

  public RootProcessObject getRootProcessObject()
  {
    return rootProcessObject;
  }
}
