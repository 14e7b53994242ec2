// Stand-in for STAR-CCM+'s RootProcessObject: one open project on the client: its root object, server connection, node.
package star.coremodule;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Stream;

import org.openide.cookies.SaveCookie;
import org.openide.nodes.Node;
import org.openide.util.UserCancelException;
import org.openide.util.actions.SystemAction;
import org.openide.util.lookup.Lookups;

import star.base.neo.NeoMacro;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.ServerConnection;
import star.base.neo.ServerObserver;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.StarProgressPresenter;
import star.coremodule.actions.RootObjectCookie;
import star.coremodule.actions.SaveAsAction;
import star.server.Server;

public class RootProcessObject
{
  public static final String ROOT_OBJECT_PROPERTY = "RootObject";
  public static final String MODIFIED_PROPERTY = "RootObjectModified";
  public static final String READ_ONLY_PROPERTY = "isReadOnly";
  public static final String COOKIES_PROPERTY = "cookies";
  protected static final String DISCONNECT_TITLE = "Disconnect";

  private final ApplicationImpl<?, ?> application;
  private String fileName;
  private final String hostName;
  private final int port;
  private final ServerConnection serverConnection;
  private RootObject rootObject;
  private RootProcessNode rootProcessNode;
  private final List<Node.Cookie> cookies = new CopyOnWriteArrayList<>();
  private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
  private final StarProgressPresenter progressPresenter = new StarProgressPresenter();
  private volatile boolean closed;
  private volatile boolean exiting;
  private volatile boolean modified;
  private boolean readOnlyFile;
  private int journalMark;

  /**
   * Saves to the project's file; a project with none yet is saved as the user picks (Save As), with a display. A Save
   * As that ends with no file (cancelled) throws UserCancelException: the project is not saved.
   */
  private final SaveCookie saveCookie = () ->
  {
    if (getFileName() == null && !RootObject.isHeadless())
    {
      SaveAsAction saveAs = (SaveAsAction) SystemAction.get(SaveAsAction.class)
          .createContextAwareInstance(Lookups.singleton(new RootObjectCookie(this)));
      saveAs.setThreaded(false);
      saveAs.performAction();
      if (getFileName() == null)
      {
        throw new UserCancelException(getName() + " was not saved: no file was chosen");
      }
    }
    else
    {
      save();
    }
  };

  protected RootProcessObject(ApplicationImpl<?, ?> application)
  {
    this(application, null, null, -1, null);
  }

  protected RootProcessObject(ApplicationImpl<?, ?> application, String fileName)
  {
    this(application, fileName, null, -1, null);
  }

  protected RootProcessObject(ApplicationImpl<?, ?> application, String hostName, int port)
  {
    this(application, null, hostName, port, null);
  }

  protected RootProcessObject(ApplicationImpl<?, ?> application, String hostName, int port, String sshHost,
      String sshUserName)
  {
    this(application, null, hostName, port, null);
  }

  protected RootProcessObject(ApplicationImpl<?, ?> application, ServerConnection serverConnection)
  {
    this(application, null, null, -1, serverConnection);
  }

  private RootProcessObject(ApplicationImpl<?, ?> application, String fileName, String hostName, int port,
      ServerConnection connection)
  {
    this.application = application;
    this.fileName = fileName == null ? null : new File(fileName).getAbsolutePath();
    this.hostName = hostName;
    this.port = port;
    this.serverConnection = connection;
  }

  public ApplicationImpl<?, ?> getApplication()
  {
    return application;
  }

  /** Creates (new), loads (file) or joins (host and port) the root object by its type's constructor. */
  public synchronized RootObject open()
  {
    if (rootObject != null)
    {
      return rootObject;
    }
    Class<? extends RootObject> type = getRootObjectType();
    RootObject root;
    try
    {
      if (hostName != null)
      {
        root = type.getConstructor(String.class, int.class).newInstance(hostName, port);
      }
      else if (serverConnection != null)
      {
        root = type.getConstructor(String.class, int.class)
            .newInstance(serverConnection.getServerHost(), serverConnection.getServerPort());
      }
      else
      {
        root = type.getConstructor(String.class).newInstance(fileName);
      }
    }
    catch (java.lang.reflect.InvocationTargetException e)
    {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
          : new IllegalStateException(e.getCause());
    }
    catch (ReflectiveOperationException e)
    {
      throw new IllegalStateException("Cannot create the root object " + type.getName(), e);
    }
    modified = fileName == null && hostName == null && serverConnection == null;
    readOnlyFile = fileName != null && new File(fileName).exists() && !new File(fileName).canWrite();
    attachRootObject(root);
    return root;
  }

  protected void attachRootObject(RootObject root)
  {
    RootObject old = rootObject;
    rootObject = root;
    closed = false;
    journalMark = journalSize();
    root.getTaskManager().setPersistentTaskObserver(createPersistentTaskObserver());
    root.getServer().addServerObserver(Server.MODIFIED_TAG, new ServerObserver(root.getServer())
    {
      @Override
      protected void updateSpecific(NeoProperty message)
      {
        if (root == rootObject)
        {
          journalMark = message.containsKey("Saved") ? journalSize() : journalMark;
          setModified(!message.containsKey("Saved"));
        }
      }
    });
    pcs.firePropertyChange(ROOT_OBJECT_PROPERTY, old, root);
    ApplicationManager.getSingleton().rootAttached(this, root);
  }

  public RootObject getRootObject()
  {
    return rootObject;
  }

  protected Class<? extends RootObject> getRootObjectType()
  {
    return RootObject.class;
  }

  protected Class<? extends NeoMacro> getMacroClass()
  {
    return NeoMacro.class;
  }

  public String getFileName()
  {
    if (fileName == null && rootObject != null && rootObject.getFile() != null)
    {
      return rootObject.getFile().getPath();
    }
    return fileName;
  }

  public String getName()
  {
    if (getFileName() != null)
    {
      String name = new File(getFileName()).getName();
      int dot = name.lastIndexOf('.');
      return dot > 0 ? name.substring(0, dot) : name;
    }
    String name = rootObject == null ? "" : rootObject.getPresentationName();
    if (name == null || name.isEmpty())
    {
      name = application == null ? "" : application.getRootObjectDisplayName();
    }
    return name;
  }

  public RootObject.ConnectionMode getConnectionMode()
  {
    return rootObject == null ? null : rootObject.getConnectionMode();
  }

  public RootProcessNode getRootProcessNode()
  {
    if (rootProcessNode == null && rootObject != null)
    {
      try
      {
        rootProcessNode = createRootProcessNode();
        if (rootProcessNode != null)
        {
          rootProcessNode.load();
        }
      }
      catch (IntrospectionException e)
      {
        throw new IllegalStateException(e);
      }
    }
    return rootProcessNode;
  }

  protected RootProcessNode createRootProcessNode() throws IntrospectionException
  {
    return null;
  }

  protected Node createNodeDelegate()
  {
    return getRootProcessNode();
  }

  public Node getNodeDelegate()
  {
    return createNodeDelegate();
  }

  protected Stream<Class<?>> getSupportedCookieTypes()
  {
    return Stream.empty();
  }

  public void addCookie(Node.Cookie cookie)
  {
    if (cookie != null && !cookies.contains(cookie))
    {
      cookies.add(cookie);
      updateActions();
    }
  }

  public void removeCookie(Node.Cookie cookie)
  {
    if (cookies.remove(cookie))
    {
      updateActions();
    }
  }

  public <T> T getCookie(Class<T> type)
  {
    if (type == SaveCookie.class)
    {
      return isModified() && !isReadOnlyFile() && !closed ? type.cast(saveCookie) : null;
    }
    for (Node.Cookie c : cookies)
    {
      if (type.isInstance(c))
      {
        return type.cast(c);
      }
    }
    return type.isInstance(this) ? type.cast(this) : null;
  }

  /** Tells the actions that hang on this project's cookies or state to look again. */
  public void updateActions()
  {
    pcs.firePropertyChange(COOKIES_PROPERTY, null, cookies.size());
  }

  public StarProgressPresenter getProgressPresenter()
  {
    return progressPresenter;
  }

  /** Modified: marked so, or the tree changed since the project was opened or saved. */
  public boolean isModified()
  {
    return modified || rootObject != null && journalSize() != journalMark;
  }

  private int journalSize()
  {
    return rootObject == null ? 0 : rootObject.getInProcessServer().getChangeCount();
  }

  public void setModified(boolean newValue)
  {
    boolean old = modified;
    modified = newValue;
    pcs.firePropertyChange(MODIFIED_PROPERTY, old, newValue);
  }

  public boolean isReadOnlyFile()
  {
    return readOnlyFile;
  }

  public boolean isActive()
  {
    return rootObject != null && !closed;
  }

  public boolean isClosed()
  {
    return closed;
  }

  public boolean isExiting()
  {
    return exiting;
  }

  /** Saves the project to its file: the in-process server writes the tree. */
  public void save() throws IOException
  {
    if (getFileName() == null)
    {
      throw new IOException("The project " + getName() + " has no file name: use saveAs");
    }
    saveAs(getFileName());
  }

  public void saveAs(String newFileName) throws IOException
  {
    if (rootObject == null)
    {
      throw new IOException("The project is not open");
    }
    File f = new File(newFileName).getAbsoluteFile();
    try
    {
      rootObject.save(f);
    }
    catch (RuntimeException e)
    {
      throw new IOException(e.getMessage(), e);
    }
    fileName = f.getPath();
    readOnlyFile = false;
    journalMark = journalSize();
    setModified(false);
  }

  /** The end of a lock operation on this project (the host's part): the project is saved automatically. */
  public void lockOperationFinished()
  {
    if (isActive())
    {
      autoSave();
    }
  }

  protected void autoSave()
  {
    if (getFileName() != null && isModified())
    {
      try
      {
        save();
      }
      catch (IOException e)
      {
        throw new IllegalStateException(e);
      }
    }
  }

  protected boolean canClose()
  {
    return true;
  }

  public boolean canDisconnect()
  {
    return true;
  }

  public boolean close()
  {
    if (closed)
    {
      return true;
    }
    if (!canClose())
    {
      return false;
    }
    exitRootObject(false);
    return true;
  }

  /** Ends the project: closes its root (and so its server) and forgets it. */
  protected void exitRootObject(boolean kill)
  {
    if (closed)
    {
      return;
    }
    exiting = true;
    RootObject root = rootObject;
    try
    {
      if (root != null)
      {
        root.getTaskManager().setPersistentTaskObserver(null);
        root.close(kill ? ServerConnection.CloseOption.ForceClose : ServerConnection.CloseOption.Close);
      }
    }
    finally
    {
      closed = true;
      exiting = false;
      rootObject = null;
      cookies.clear();
      pcs.firePropertyChange(ROOT_OBJECT_PROPERTY, root, null);
      ApplicationManager.getSingleton().rootDetached(this, root);
    }
  }

  /** Called when this project becomes the active one: refreshes the windows that follow it. */
  public void syncTabs()
  {
  }

  protected NeoObserver createPersistentTaskObserver()
  {
    return null;
  }

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    pcs.addPropertyChangeListener(l);
  }

  public void addPropertyChangeListener(String property, PropertyChangeListener l)
  {
    pcs.addPropertyChangeListener(property, l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    pcs.removePropertyChangeListener(l);
  }

  public void removePropertyChangeListener(String property, PropertyChangeListener l)
  {
    pcs.removePropertyChangeListener(property, l);
  }

  protected void firePropertyChange(String property, Object oldValue, Object newValue)
  {
    pcs.firePropertyChange(property, oldValue, newValue);
  }

  @Override
  public String toString()
  {
    return getName();
  }
}
