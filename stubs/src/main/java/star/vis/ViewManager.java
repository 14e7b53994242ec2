// Stand-in for STAR-CCM+'s ViewManager: the project's saved views.
package star.vis;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.server.Server;

public class ViewManager extends ClientServerObjectManager<VisView>
{
  public ViewManager(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return VisView.class;
  }

  public VisView createView(boolean doJournal)
  {
    VisView view = getInProcessServer().create(VisView.class, this, Server.uniqueName(this, "View"));
    if (doJournal)
    {
      methodToJournal("createView");
    }
    return view;
  }
}
