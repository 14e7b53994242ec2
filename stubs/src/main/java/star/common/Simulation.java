// Stand-in for STAR-CCM+'s Simulation: the root object of a simulation.
package star.common;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.server.PostCommands;
import star.server.ReferenceSimulations;

public class Simulation extends RootObject
{
  /** Opens the simulation file at path (null: a new, empty simulation): the server reads it into this root. */
  public Simulation(String path)
  {
    super("STAR-CCM+", (String) null);
    if (path != null)
    {
      File file = new File(path).getAbsoluteFile();
      ReferenceSimulations.open(this, file);
      setFile(file);
    }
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
