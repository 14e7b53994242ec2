// Stand-in for STAR-CCM+'s RootObject: the root of one project's object tree, on its own in-process server.
package star.common;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NeoClassArgument;
import star.base.neo.NeoException;
import star.base.neo.ServerConnection;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
import star.resourceclient.ResourceManagerConnection;
import star.server.Server;

public class RootObject extends ClientServerObject
{
  public enum ConnectionMode
  {
    Default, Collaboration, NoConnections
  }

  /** The root's session of scenes: nothing is rendered; scenes print blank pictures through it. */
  public static class DrawableSession
  {
    public RenderingAttributes getRenderingAttributes()
    {
      return new RenderingAttributes();
    }

    public void finish()
    {
    }
  }

  public static class RenderingAttributes
  {
    public void disableGradientBackground(Object gradient)
    {
    }
  }

  private static final String CONNECTION_MODE_TAG = "ConnectionMode";

  private static volatile boolean batchMode;

  protected DrawableSession _drawableSession = new DrawableSession();

  private final TaskManager taskManager = new TaskManager();
  private volatile File file;

  /** Opens the project file at path, or starts a new project to be saved there. */
  public RootObject(String appName, String path)
  {
    super(newServerKey());
    getInProcessServer().setRoot(this);
    if (path != null && new File(path).isFile())
    {
      load(new File(path));
    }
    else
    {
      if (path != null)
      {
        setFile(new File(path));
      }
      getInProcessServer().initializeRoot();
    }
  }

  /** Connects to the project served at host and port: the server is this process, a new project. */
  public RootObject(String appName, String host, int port)
  {
    super(newServerKey());
    getInProcessServer().setRoot(this);
    getInProcessServer().initializeRoot();
  }

  /** The root of the server that made key; empty until load(File). */
  public RootObject(String appName, ClientServerObjectKey key)
  {
    super(key);
    getInProcessServer().setRoot(this);
  }

  private static ClientServerObjectKey newServerKey()
  {
    return new Server().newKey();
  }

  public static boolean isHeadless()
  {
    return batchMode || GraphicsEnvironment.isHeadless();
  }

  static void setBatchMode(boolean batch)
  {
    batchMode = batch;
  }

  /** The root of the tree that cso is in. */
  public static RootObject getInstance(ClientServerObject cso)
  {
    // walks up itself: subclasses (MdxScene) answer getRootObject() with getInstance(this)
    ClientServerObject o = cso;
    while (o != null && o.getParent() != null)
    {
      o = o.getParent();
    }
    return o instanceof RootObject ? (RootObject) o : null;
  }

  // ---- file and folder

  /** Replaces the tree by the one saved in f, which becomes the project file. */
  public void load(File f)
  {
    try
    {
      getInProcessServer().load(f);
      setFile(f);
    }
    catch (IOException | RuntimeException e)
    {
      throw new NeoException("Cannot read " + f + ": " + e.getMessage(), e);
    }
  }

  /** Saves the tree to f, which becomes the project file. */
  public void save(File f)
  {
    try
    {
      getInProcessServer().save(f);
      setFile(f);
    }
    catch (IOException e)
    {
      throw new NeoException("Cannot write " + f + ": " + e.getMessage(), e);
    }
  }

  /** The project file; the connection's output name is its name without extension. */
  void setFile(File f)
  {
    file = f.getAbsoluteFile();
    getServer().setOutputName(baseName(file));
  }

  private static String baseName(File f)
  {
    String n = f.getName();
    int dot = n.lastIndexOf('.');
    return dot > 0 ? n.substring(0, dot) : n;
  }

  public File getFile()
  {
    return file;
  }

  public String getSessionPath()
  {
    return file == null ? "" : file.getPath();
  }

  public File getSessionDirFile()
  {
    File dir = file == null ? null : file.getParentFile();
    return dir != null ? dir : new File(System.getProperty("user.dir")).getAbsoluteFile();
  }

  public String getSessionDir()
  {
    return getSessionDirFile().getPath();
  }

  /** f relative to the session folder if it is inside it, else f's absolute path. */
  public String getRelativePath(File f)
  {
    java.nio.file.Path dir = getSessionDirFile().toPath().toAbsolutePath().normalize();
    java.nio.file.Path p = f.toPath().toAbsolutePath().normalize();
    return p.startsWith(dir) ? dir.relativize(p).toString() : p.toString();
  }

  /** path resolved against the session folder unless absolute. */
  public File getAbsoluteFile(String path)
  {
    File f = new File(path);
    return f.isAbsolute() ? f : new File(getSessionDirFile(), path);
  }

  @Override
  public String getPresentationName()
  {
    return file == null ? "" : baseName(file);
  }

  // ---- children

  /** The child of type, created by the server if there is none yet. */
  public <T> T get(Class<T> type)
  {
    T o = has(type);
    if (o == null && ClientServerObject.class.isAssignableFrom(type) && !Modifier.isAbstract(type.getModifiers()))
    {
      @SuppressWarnings("unchecked")
      Class<? extends ClientServerObject> c = (Class<? extends ClientServerObject>) type;
      o = type.cast(getInProcessServer().create(c, this, null));
    }
    return o;
  }

  /** In a journal a child of the root is the root's child of its class. */
  @Override
  public String journalChild(ClientServerObject child)
  {
    if (has(child.getClass()) != child)
    {
      return super.journalChild(child);
    }
    return asJournalSymbol() + ".get(" + new NeoClassArgument(child.getClass()).asJournal(null) + ")";
  }

  /** The child of type, or null. */
  public <T> T has(Class<T> type)
  {
    for (ClientServerObject c : getOwnedObjects())
    {
      if (type.isInstance(c))
      {
        return type.cast(c);
      }
    }
    return null;
  }

  public ManagerManager getManagerManager()
  {
    return get(ManagerManager.class);
  }

  public PlotManager getPlotManager()
  {
    return get(PlotManager.class);
  }

  public TaskManager getTaskManager()
  {
    return taskManager;
  }

  /** The display list: visible ordered children that the root accepts, by order. */
  @Override
  public Collection<Object> getChildren()
  {
    List<OrderedChild> list = new ArrayList<>();
    for (ClientServerObject c : getOwnedObjects())
    {
      if (c instanceof OrderedChild && isValidChild((OrderedChild) c) && ((OrderedChild) c).childVisible())
      {
        list.add((OrderedChild) c);
      }
    }
    list.sort(Comparator.comparingInt(OrderedChild::childOrder));
    return new ArrayList<>(list);
  }

  protected boolean isValidChild(OrderedChild c)
  {
    return true;
  }

  // ---- session

  public void println(String text)
  {
    System.out.println(text);
  }

  /** The release of this build (its jar's version), or "dev". */
  public String getReleaseNumber()
  {
    String v = RootObject.class.getPackage().getImplementationVersion();
    return v == null ? "dev" : v;
  }

  /** Scenes can be shown (blank) wherever there is a display. */
  public boolean isVisEnabled()
  {
    return !isHeadless();
  }

  /** The stand-in is a release build. */
  public boolean isDevBuild()
  {
    return false;
  }

  /** The server is always in this process. */
  public boolean isRemote()
  {
    return false;
  }

  public ConnectionMode getConnectionMode()
  {
    ConnectionMode m = getEnum(CONNECTION_MODE_TAG, ConnectionMode.class);
    return m == null ? ConnectionMode.Default : m;
  }

  public void setConnectionMode(ConnectionMode mode)
  {
    set(CONNECTION_MODE_TAG, mode);
  }

  public void close(ServerConnection.CloseOption closeOption)
  {
    getServer().close(closeOption);
  }

  public DrawableSession getDrawableSession()
  {
    return _drawableSession;
  }

  /** Every job manager connection reaches this process. */
  public boolean hasResourceManagerConnection(ResourceManagerConnection connection)
  {
    return connection != null;
  }

  public RootProcessObject getRootProcessObject()
  {
    return ApplicationManager.getSingleton().getRootProcessObject(this);
  }

  public <T> T getRootProcessObjectAs(Class<T> type)
  {
    RootProcessObject rpo = getRootProcessObject();
    return type.isInstance(rpo) ? type.cast(rpo) : null;
  }
}
