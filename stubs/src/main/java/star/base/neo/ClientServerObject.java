// Stand-in for STAR-CCM+'s ClientServerObject: proxy base class, in-process (holds its own state).
package star.base.neo;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import star.common.RootObject;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.server.Server;

public class ClientServerObject extends NeoJournalObject implements CsoKeyProvider, Localizable
{
  private final ClientServerObjectKey key;
  private final Map<String, Object> properties = new LinkedHashMap<>();
  private final List<ClientServerObject> children = new ArrayList<>();
  private volatile ClientServerObject parent;
  private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
  private final NeoSubject changedObservable = new NeoSubject();
  private PropertyDescriptor[] beanProperties;

  public ClientServerObject(ClientServerObjectKey key)
  {
    this.key = key;
    if (key != null && key.getServer() != null)
    {
      key.getServer().getRegistry().register(this);
      Server.applyPresets(this);
    }
  }

  // ---- identity and tree

  @Override
  public ClientServerObjectKey getKey()
  {
    return key;
  }

  public ClientServerObjectKey getObjectKey()
  {
    return key;
  }

  public String getObjectKeyAsString()
  {
    return key.toString();
  }

  public int getObjectId()
  {
    return key.getId();
  }

  /** The display text of the class's @StarBean (nearest class that has one), else the class name. */
  @Override
  public String getPresentationName()
  {
    for (Class<?> c = getClass(); c != null; c = c.getSuperclass())
    {
      StarBean bean = c.getAnnotation(StarBean.class);
      if (bean != null && !bean.display().isEmpty())
      {
        return Localizer.brand(bean.display());
      }
    }
    return getClass().getSimpleName();
  }

  /** A blank 16x16 icon: the stand-in draws no pictures. */
  public ImageIcon getIcon()
  {
    return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
  }

  /** The bean properties of this object's class, kept per object so that setHidden sticks. */
  public synchronized PropertyDescriptor[] getBeanPropertyDescriptors()
  {
    if (beanProperties == null)
    {
      try
      {
        beanProperties = Introspector.getBeanInfo(getClass(), ClientServerObject.class).getPropertyDescriptors();
      }
      catch (IntrospectionException e)
      {
        beanProperties = new PropertyDescriptor[0];
      }
    }
    return beanProperties;
  }

  public Server getInProcessServer()
  {
    return key.getServer();
  }

  public ServerConnection getServer()
  {
    return key.getServer().getConnection();
  }

  /** Called when the object leaves the tree; subclasses drop their references. */
  public void disconnect()
  {
  }

  public ObjectRegistry getObjectRegistry()
  {
    return key.getServer().getRegistry();
  }

  public ClientServerObject getParent()
  {
    return parent;
  }

  public RootObject getRootObject()
  {
    ClientServerObject o = this;
    while (o.parent != null)
    {
      o = o.parent;
    }
    Object root = o;
    return root instanceof RootObject ? (RootObject) root : null;
  }

  /** Server side: the objects this one owns, in creation order. */
  public List<ClientServerObject> getOwnedObjects()
  {
    synchronized (children)
    {
      return new ArrayList<>(children);
    }
  }

  /** Server side: makes child owned by this object. */
  public void addOwnedObject(ClientServerObject child)
  {
    if (child.parent != null && child.parent != this)
    {
      child.parent.removeOwnedObject(child);
    }
    child.parent = this;
    synchronized (children)
    {
      if (!children.contains(child))
      {
        children.add(child);
      }
    }
  }

  /** Server side: drops child from this object's children. */
  public void removeOwnedObject(ClientServerObject child)
  {
    synchronized (children)
    {
      children.remove(child);
    }
  }

  /** The objects shown under this one; subclasses add theirs. */
  public Collection<Object> getChildren()
  {
    return new ArrayList<>();
  }

  public boolean isEmpty()
  {
    return getChildren().isEmpty();
  }

  public boolean autoExpand()
  {
    return false;
  }

  /** Order of the children shown; null keeps their own order. */
  public Comparator<Object> getChildrenComparator()
  {
    return null;
  }

  /** True while a macro plays on this object's server. */
  public boolean macroPlaying()
  {
    ServerConnection c = getServer();
    return c.isMacroPlaying() || c.isPlaying();
  }

  public boolean isGraphicsObject()
  {
    return false;
  }

  /** The presentation names from the root down to this object, joined by "/". */
  public String getQualifiedName()
  {
    return parent == null ? getPresentationName() : parent.getQualifiedName() + "/" + getPresentationName();
  }

  public boolean isConnected()
  {
    return key != null && key.getServer() != null && key.getServer().getRegistry().getObjectById(key.getId()) == this;
  }

  // ---- properties

  public void set(String tag, Object value)
  {
    Object old;
    synchronized (properties)
    {
      old = properties.put(tag, value);
    }
    if (!java.util.Objects.equals(old, value) && key != null && key.getServer() != null)
    {
      key.getServer().changed(); // the project is modified
      journalSet(tag, value);
    }
    firePropertyChange(tag, old, value);
  }

  /** A property set by the client is journaled as a call of its bean setter "set" + tag, if there is one. */
  private void journalSet(String tag, Object value)
  {
    if (Server.isServerSide() || getRootObject() == null)
    {
      return;
    }
    String text = NeoJournal.valueText(value);
    if (text == null)
    {
      return;
    }
    for (Method m : getClass().getMethods())
    {
      if (m.getName().equals("set" + tag) && m.getParameterCount() == 1 && accepts(m.getParameterTypes()[0], value))
      {
        String symbol;
        try
        {
          symbol = asJournalSymbol();
        }
        catch (RuntimeException e)
        {
          return; // an object that its parents cannot name: the set is done, not journaled
        }
        Class<?> type = m.getParameterTypes()[0];
        journal(symbol + "." + m.getName() + "(" + (value == null ? "(" + NeoJournal.typeName(type) + ") " : "")
            + text + ");");
        return;
      }
    }
  }

  private static boolean accepts(Class<?> type, Object value)
  {
    if (value == null || !type.isPrimitive())
    {
      return value == null ? !type.isPrimitive() : type.isInstance(value);
    }
    if (type == boolean.class)
    {
      return value instanceof Boolean;
    }
    if (type == double.class || type == float.class)
    {
      return value instanceof Number;
    }
    return value instanceof Integer || value instanceof Short || value instanceof Byte
        || type == long.class && value instanceof Long;
  }

  /** Writes a property without notifying listeners. */
  public void setSilently(String tag, Object value)
  {
    setProperty(tag, value);
  }

  /** Server side: writes a property without notifying. */
  public void setProperty(String tag, Object value)
  {
    synchronized (properties)
    {
      properties.put(tag, value);
    }
  }

  public Object getProperty(String tag)
  {
    synchronized (properties)
    {
      return properties.get(tag);
    }
  }

  public boolean hasProperty(String tag)
  {
    synchronized (properties)
    {
      return properties.containsKey(tag);
    }
  }

  public Map<String, Object> getProperties()
  {
    synchronized (properties)
    {
      return new LinkedHashMap<>(properties);
    }
  }

  public String getString(String tag)
  {
    Object v = getProperty(tag);
    return v == null ? "" : v.toString();
  }

  public int getInt(String tag)
  {
    Object v = getProperty(tag);
    if (v instanceof Number)
    {
      return ((Number) v).intValue();
    }
    if (v instanceof SerializableEnum)
    {
      return ((SerializableEnum) v).getValue();
    }
    if (v instanceof Boolean)
    {
      return (Boolean) v ? 1 : 0;
    }
    return v == null ? 0 : Integer.parseInt(v.toString().trim());
  }

  public double getDouble(String tag)
  {
    Object v = getProperty(tag);
    if (v instanceof Number)
    {
      return ((Number) v).doubleValue();
    }
    return v == null ? 0.0 : Double.parseDouble(v.toString().trim());
  }

  public boolean getBoolean(String tag)
  {
    Object v = getProperty(tag);
    if (v instanceof Boolean)
    {
      return (Boolean) v;
    }
    if (v instanceof Number)
    {
      return ((Number) v).intValue() != 0;
    }
    return v != null && Boolean.parseBoolean(v.toString());
  }

  public <E extends Enum<E>> E getEnum(String tag, Class<E> type)
  {
    return NeoProperty.toEnum(getProperty(tag), type);
  }

  @SuppressWarnings("unchecked")
  public <T extends ClientServerObject> T getClientServerObject(String tag)
  {
    Object v = getProperty(tag);
    if (v instanceof ClientServerObjectKey)
    {
      return ((ClientServerObjectKey) v).getObject();
    }
    return v instanceof ClientServerObject ? (T) v : null;
  }

  @SuppressWarnings("unchecked")
  public <T> Vector<T> getVector(String tag)
  {
    Object v = getProperty(tag);
    return v == null ? new Vector<>() : new Vector<>((Collection<T>) v);
  }

  public File getFile(String tag)
  {
    Object v = getProperty(tag);
    return v == null ? null : v instanceof File ? (File) v : new File(v.toString());
  }

  public Vector<File> getFiles(String tag)
  {
    Vector<File> files = new Vector<>();
    Object v = getProperty(tag);
    if (v instanceof Collection)
    {
      for (Object o : (Collection<?>) v)
      {
        files.add(o instanceof File ? (File) o : new File(o.toString()));
      }
    }
    else if (v instanceof File[])
    {
      files.addAll(java.util.Arrays.asList((File[]) v));
    }
    return files;
  }

  /** The objects listed in property tag (objects, keys or ids). */
  public <T> Vector<T> getObjectVector(String tag)
  {
    NeoProperty p = new NeoProperty();
    p.put(tag, getProperty(tag));
    return p.getObjectVector(tag, getObjectRegistry());
  }

  public DoubleVector getDoubleVector(String tag)
  {
    return (DoubleVector) getProperty(tag);
  }

  public IntVector getIntVector(String tag)
  {
    return (IntVector) getProperty(tag);
  }

  public StringVector getStringVector(String tag)
  {
    return (StringVector) getProperty(tag);
  }

  public BooleanVector getBooleanVector(String tag)
  {
    return (BooleanVector) getProperty(tag);
  }

  /** Copies other's properties (not its name) into this one; sub-objects of both are copied likewise. */
  public void copyProperties(ClientServerObject other)
  {
    for (Map.Entry<String, Object> e : other.getProperties().entrySet())
    {
      String tag = e.getKey();
      Object v = e.getValue();
      if (tag.equals(NamedObject.NAME_TAG))
      {
        continue;
      }
      if (v instanceof ClientServerObject && ((ClientServerObject) v).getParent() == other)
      {
        ClientServerObject mine = getClientServerObject(tag);
        if (mine != null && mine.getClass() == v.getClass())
        {
          mine.copyProperties((ClientServerObject) v);
        }
        continue;
      }
      set(tag, v);
    }
  }

  /** Makes this object a copy of source's setup, as a paste does (Copies); journaled as this one call. */
  public void copySetupFrom(ClientServerObject source)
  {
    star.server.Copies.copy(source, this);
    methodToJournal("copySetupFrom", source);
  }

  // ---- change notification

  public void addPropertyChangeListener(PropertyChangeListener l)
  {
    changes.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l)
  {
    changes.removePropertyChangeListener(l);
  }

  public void addPropertyChangeListener(String tag, PropertyChangeListener l)
  {
    changes.addPropertyChangeListener(tag, l);
  }

  public void removePropertyChangeListener(String tag, PropertyChangeListener l)
  {
    changes.removePropertyChangeListener(tag, l);
  }

  /** Server side: tells listeners that this object's children changed (property "Objects"). */
  public void fireChildrenChanged()
  {
    fire(new PropertyChangeEvent(this, "Objects", null, getOwnedObjects()));
    changedObservable.notifyObservers();
  }

  /** Server side: tells listeners that what tag holds changed in place (a sub-object the server changed). */
  public void firePropertyChanged(String tag)
  {
    firePropertyChange(tag);
  }

  protected void firePropertyChange(String tag)
  {
    fire(new PropertyChangeEvent(this, tag, null, getProperty(tag)));
  }

  protected void firePropertyChange(String tag, Object value)
  {
    fire(new PropertyChangeEvent(this, tag, null, value));
  }

  protected void firePropertyChange(String tag, Object oldValue, Object newValue)
  {
    fire(new PropertyChangeEvent(this, tag, oldValue, newValue));
  }

  protected void firePropertyChange(NeoProperty property)
  {
    String tag = property.containsKey("property") ? property.getString("property") : null;
    fire(new PropertyChangeEvent(this, tag, null, property));
  }

  /** Tells the listeners of e: the server's notifications reach the client's listeners on the Swing event thread. */
  private void fire(PropertyChangeEvent e)
  {
    if (EventQueue.isDispatchThread() || !changes.hasListeners(e.getPropertyName()))
    {
      changes.firePropertyChange(e);
      return;
    }
    try
    {
      EventQueue.invokeAndWait(() -> changes.firePropertyChange(e));
    }
    catch (InterruptedException x)
    {
      Thread.currentThread().interrupt();
    }
    catch (InvocationTargetException x)
    {
      if (x.getCause() instanceof Error)
      {
        throw (Error) x.getCause();
      }
      throw x.getCause() instanceof RuntimeException ? (RuntimeException) x.getCause() : new NeoException(x);
    }
  }

  public NeoSubject getChangedObservable()
  {
    return changedObservable;
  }

  // ---- commands

  public NeoProperty execute(String command)
  {
    return execute(command, new NeoProperty());
  }

  public NeoProperty execute(String command, NeoProperty args)
  {
    return key.getServer().execute(this, command, args == null ? new NeoProperty() : args);
  }

  public NeoProperty executeAndWait(String command)
  {
    return execute(command, new NeoProperty());
  }

  public NeoProperty executeAndWait(String command, NeoProperty args)
  {
    return execute(command, args);
  }

  // ---- journal

  public String getJournalClassName()
  {
    return getClass().getSimpleName();
  }

  @Override
  public String asJournal()
  {
    return asJournalSymbol();
  }

  public String asJournalSymbol()
  {
    return parent == null ? getJournalClassName().toLowerCase() : parent.journalChild(this);
  }

  /** A child that its parent's class gives no getter for: by its place among the parent's objects. */
  public String journalChild(ClientServerObject child)
  {
    return child.getTypeCast(asJournalSymbol() + ".getOwnedObjects().get(" + getOwnedObjects().indexOf(child) + ")");
  }

  /** The name by which a manager finds this object (getObject, getDesignStudy ...): its presentation name. */
  public String getAsStringArg()
  {
    return NeoJournal.stringLiteral(getPresentationName());
  }

  public String getTypeCast(String j)
  {
    return "((" + getJournalClassName() + ") " + j + ")";
  }

  public void methodToJournal(String method)
  {
    journal(asJournalSymbol() + "." + method + "();");
  }

  public void methodToJournal(String method, NeoJournableArgument... args)
  {
    journal(asJournalSymbol() + "." + method + "(" + joinArgs(args) + ");");
  }

  public void methodToJournal(String method, ClientServerObject result, Class<?> type)
  {
    methodToJournal(method, new NeoJournableArgument[0], result, type);
  }

  public void methodToJournal(String method, NeoJournableArgument[] args, ClientServerObject result,
      Class<?> type)
  {
    if (key == null || key.getServer() == null || Server.isServerSide())
    {
      return;
    }
    String call = asJournalSymbol() + "." + method + "(" + joinArgs(args) + ");";
    String name = type.getSimpleName();
    String base = Character.toLowerCase(name.charAt(0)) + name.substring(1) + "_";
    String start = name + " " + base;
    long n = key.getServer().getJournal().stream().filter(l -> l.startsWith(start)).count();
    journal(start + n + " = " + call);
  }

  private static String joinArgs(NeoJournableArgument[] args)
  {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; args != null && i < args.length; i++)
    {
      sb.append(i == 0 ? "" : ", ").append(args[i] == null ? "null" : args[i].asJournal(null));
    }
    return sb.toString();
  }

  /** Appends a statement to the journal of this object's server (not for the server's own work). */
  protected void journal(String line)
  {
    if (key != null && key.getServer() != null && !Server.isServerSide())
    {
      key.getServer().journal(line);
    }
  }

  /** The presentation name, as the host shows an object (property sheets, combo boxes, messages). */
  @Override
  public String toString()
  {
    return getPresentationName();
  }
}
