// Stand-in for STAR-CCM+'s Simulation: the root object of a simulation.
package star.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.server.PostCommands;

public class Simulation extends RootObject
{
  public Simulation(String path)
  {
    super("STAR-CCM+", path);
  }

  /** Connects to the simulation served at host and port: the server reads its file into this root. */
  public Simulation(String host, int port)
  {
    super("STAR-CCM+", host, port);
    getServer().setServerAddress(host, port);
    setFile(PostCommands.serve(this, host, port));
  }

  public Simulation(ClientServerObjectKey key)
  {
    super("STAR-CCM+", key);
  }

  /** Its tree: the objects (parameters, reports, plots, scenes, monitors) of the simulation its server read. */
  @Override
  public Collection<Object> getChildren()
  {
    List<Object> children = new ArrayList<>();
    for (ClientServerObject c : getOwnedObjects())
    {
      if (!(c instanceof ManagerManager))
      {
        children.addAll(c.getOwnedObjects());
      }
    }
    return children;
  }
}
