// Stand-in for STAR-CCM+'s LayoutViewManager: the project's manager of layout views.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;

public class LayoutViewManager extends ClientServerObjectManager<ClientServerObject>
{
  public LayoutViewManager(ClientServerObjectKey key)
  {
    super(key);
  }
}
