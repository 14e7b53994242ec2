// Stand-in for STAR-CCM+'s RemoteFileBrowser: browses the files of a server's machine, which is this one.
package star.base.neo;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

public final class RemoteFileBrowser
{
  private static final Map<ServerConnection, RemoteFileBrowser> SHARED = new WeakHashMap<>();

  private final ServerConnection server;

  private RemoteFileBrowser(ServerConnection server)
  {
    this.server = server;
  }

  public static synchronized RemoteFileBrowser getShared(ServerConnection server)
  {
    return SHARED.computeIfAbsent(server, RemoteFileBrowser::new);
  }

  public ServerConnection getServer()
  {
    return server;
  }

  /** The file at path on the server's machine. */
  public File getFile(String path)
  {
    return new File(path);
  }
}
