// Stand-in for STAR-CCM+'s ServerConnection: the client's link to its in-process server.
package star.base.neo;

import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import star.server.Server;

public class ServerConnection
{
  public enum CloseOption
  {
    Close, ForceClose
  }

  private static final class CloseObservable extends Observable
  {
    void fire(Object arg)
    {
      setChanged();
      notifyObservers(arg);
    }
  }

  private final Server server;
  private final CloseObservable closeObservable = new CloseObservable();
  private final Map<String, List<ServerObserver>> serverObservers = new ConcurrentHashMap<>();
  private volatile boolean playing;
  private volatile boolean macroPlaying;
  private volatile boolean busy;
  private volatile String outputName = "";
  private volatile String host = "localhost";
  private volatile int port;

  public ServerConnection(Server server)
  {
    this.server = server;
  }

  public Server getServer()
  {
    return server;
  }

  /** The in-process server is its own proxy. */
  public ServerConnection getServerProxy()
  {
    return this;
  }

  public String getServerHost()
  {
    return host;
  }

  public int getServerPort()
  {
    return port;
  }

  /** A root connected to a server served at host and port (in this process) is reached there. */
  public void setServerAddress(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public long getClientId()
  {
    return 1;
  }

  public String getOutputName()
  {
    return outputName;
  }

  public void setOutputName(String name)
  {
    outputName = name == null ? "" : name;
  }

  public boolean isBusy()
  {
    return busy;
  }

  public void setBusy(boolean busy)
  {
    this.busy = busy;
  }

  public boolean isPlaying()
  {
    return playing;
  }

  public void setPlaying(boolean playing)
  {
    this.playing = playing;
  }

  public boolean isMacroPlaying()
  {
    return macroPlaying;
  }

  public void setMacroPlaying(boolean macroPlaying)
  {
    this.macroPlaying = macroPlaying;
  }

  public void addCloseObserver(Observer o)
  {
    closeObservable.addObserver(o);
  }

  public void removeCloseObserver(Observer o)
  {
    closeObservable.deleteObserver(o);
  }

  public void close(CloseOption option)
  {
    closeObservable.fire(option);
  }

  public void addServerObserver(String tag, ServerObserver o)
  {
    serverObservers.computeIfAbsent(tag, t -> new CopyOnWriteArrayList<>()).add(o);
  }

  public void removeServerObserver(String tag, ServerObserver o)
  {
    List<ServerObserver> list = serverObservers.get(tag);
    if (list != null)
    {
      list.remove(o);
    }
  }

  public void notifyServerObservers(String tag, NeoProperty message)
  {
    for (ServerObserver o : serverObservers.getOrDefault(tag, List.of()))
    {
      o.update(message);
    }
  }
}
