// Stand-in for STAR-CCM+'s ClientServerObjectKey: the id of an object on its in-process server.
package star.base.neo;

import star.server.Server;

public final class ClientServerObjectKey
{
  private final Server server;
  private final int id;

  public ClientServerObjectKey(Server server, int id)
  {
    this.server = server;
    this.id = id;
  }

  public Server getServer()
  {
    return server;
  }

  public int getId()
  {
    return id;
  }

  @SuppressWarnings("unchecked")
  public <T extends ClientServerObject> T getObject()
  {
    return server == null ? null : (T) server.getRegistry().getObjectById(id);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof ClientServerObjectKey && ((ClientServerObjectKey) o).server == server
        && ((ClientServerObjectKey) o).id == id;
  }

  @Override
  public int hashCode()
  {
    return id;
  }

  @Override
  public String toString()
  {
    return Integer.toString(id);
  }
}
