// Stand-in for STAR-CCM+'s NeoSessionDescriptor: where a session is served (host, port) and the file it holds.
package star.base.neo;

public class NeoSessionDescriptor
{
  private final String host;
  private final int port;
  private final String path;

  public NeoSessionDescriptor(String host, int port, String path)
  {
    this.host = host;
    this.port = port;
    this.path = path;
  }

  public String getHost()
  {
    return host;
  }

  public int getPort()
  {
    return port;
  }

  public String getPath()
  {
    return path;
  }

  /** The key under which NeoSessionLocator knows this session. */
  public String getKey()
  {
    return host + ":" + port;
  }

  @Override
  public String toString()
  {
    return getKey() + " " + path;
  }
}
