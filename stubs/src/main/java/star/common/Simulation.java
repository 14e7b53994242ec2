// Stand-in for STAR-CCM+'s Simulation: the root object of a simulation.
package star.common;

import star.base.neo.ClientServerObjectKey;

public class Simulation extends RootObject
{
  public Simulation(String path)
  {
    super("STAR-CCM+", path);
  }

  public Simulation(String host, int port)
  {
    super("STAR-CCM+", host, port);
  }

  public Simulation(ClientServerObjectKey key)
  {
    super("STAR-CCM+", key);
  }
}
