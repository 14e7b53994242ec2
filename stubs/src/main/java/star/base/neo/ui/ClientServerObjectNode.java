// Stand-in for STAR-CCM+'s ClientServerObjectNode: a NetBeans node over a ClientServerObject; children are the
// display children (getChildren()) of the object it is given for them.
package star.base.neo.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.Sheet;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.coremodule.StarBeanNode;

public class ClientServerObjectNode extends StarBeanNode
{
  public static final DataFlavor CLIENTSERVEROBJECT_FLAVOR =
      new DataFlavor(ClientServerObject.class, "ClientServerObject");

  private final ClientServerObject cso;
  private final ClientServerObject childrenSource;
  private final Set<String> writeDenied = new HashSet<>();
  private final PropertyChangeListener propertyListener = this::objectPropertyChanged;
  private final NeoObserver childrenObserver = new NeoObserver()
  {
    @Override
    public void update(NeoSubject subject, Object arg)
    {
      updateChildrenNodes();
    }
  };

  /** A node whose children are the object's display children. */
  public ClientServerObjectNode(ClientServerObject cso) throws IntrospectionException
  {
    this(cso, cso);
  }

  /** A node with the object's display children, or a leaf. */
  public ClientServerObjectNode(ClientServerObject cso, boolean hasChildren) throws IntrospectionException
  {
    this(cso, hasChildren ? cso : null);
  }

  /** A node whose children are the display children of childrenSource (a leaf if null). */
  public ClientServerObjectNode(ClientServerObject cso, ClientServerObject childrenSource)
      throws IntrospectionException
  {
    super(cso, childrenSource == null ? Children.LEAF : new BeanChildren(childrenSource::getChildren));
    this.cso = cso;
    this.childrenSource = childrenSource;
    setDisplayName(cso.getPresentationName());
    cso.addPropertyChangeListener(propertyListener);
    if (childrenSource != null)
    {
      childrenSource.getChangedObservable().addObserver(childrenObserver);
    }
  }

  public ClientServerObject getClientServerObject()
  {
    return cso;
  }

  /** Called when the node is no longer shown: stops listening to its object. */
  public void finish()
  {
    cso.removePropertyChangeListener(propertyListener);
    if (childrenSource != null)
    {
      childrenSource.getChangedObservable().deleteObserver(childrenObserver);
    }
  }

  /** A property change of the object: the sheet shows it (its property of that tag, else all of them); a change of
   * the object list rebuilds the children. */
  protected void objectPropertyChanged(PropertyChangeEvent evt)
  {
    Node.Property<?> shown = evt.getPropertyName() == null ? null : getProperty(evt.getPropertyName());
    firePropertyChange(shown != null ? shown.getName() : null, null, null);
    if (childrenSource == cso && "Objects".equals(evt.getPropertyName()))
    {
      updateChildrenNodes();
    }
  }

  /** The property of the sheet with the name (the first letter's case ignored), or null. */
  public Node.Property<?> getProperty(String name)
  {
    for (Node.PropertySet set : getPropertySets())
    {
      for (Node.Property<?> p : set.getProperties())
      {
        if (p.getName().equalsIgnoreCase(name))
        {
          return p;
        }
      }
    }
    return null;
  }

  /** Makes the property of the sheet editable or read-only. */
  public void setPropertyWriteAllowed(String name, boolean allowed)
  {
    boolean changed = allowed ? writeDenied.remove(name.toLowerCase()) : writeDenied.add(name.toLowerCase());
    if (changed)
    {
      setSheet(createSheet());
      firePropertySetsChange(null, null);
    }
  }

  @Override
  protected Sheet createSheet()
  {
    Sheet sheet = super.createSheet();
    if (writeDenied.isEmpty())
    {
      return sheet;
    }
    for (Node.PropertySet ps : sheet.toArray())
    {
      if (!(ps instanceof Sheet.Set))
      {
        continue;
      }
      Sheet.Set set = (Sheet.Set) ps;
      for (Node.Property<?> p : set.getProperties())
      {
        if (writeDenied.contains(p.getName().toLowerCase()))
        {
          set.put(new ReadOnlyProperty<>(p));
        }
      }
    }
    return sheet;
  }

  /** Whether an object copied to the clipboard can be pasted on this node. */
  protected boolean canPaste(ClientServerObject other)
  {
    return false;
  }

  /** The flavor under which the node's transferable gives its object. */
  protected DataFlavor getDataFlavor()
  {
    return CLIENTSERVEROBJECT_FLAVOR;
  }

  /** The node's transferable also gives its object under CLIENTSERVEROBJECT_FLAVOR. */
  @Override
  public Transferable clipboardCopy() throws IOException
  {
    ExTransferable et = ExTransferable.create(super.clipboardCopy());
    et.put(new ExTransferable.Single(CLIENTSERVEROBJECT_FLAVOR)
    {
      @Override
      protected Object getData()
      {
        return cso;
      }
    });
    return et;
  }

  /** An object that a manager holds can be deleted; its manager deletes it its own way (deleteChildren). */
  @Override
  public boolean canDestroy()
  {
    return cso.getParent() instanceof ClientServerObjectManager;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void destroy() throws IOException
  {
    ((ClientServerObjectManager<ClientServerObject>) cso.getParent()).deleteChildren(List.of(cso));
  }

  private static final class ReadOnlyProperty<T> extends Node.Property<T>
  {
    private final Node.Property<T> delegate;

    ReadOnlyProperty(Node.Property<T> delegate)
    {
      super(delegate.getValueType());
      this.delegate = delegate;
      setName(delegate.getName());
      setDisplayName(delegate.getDisplayName());
      setShortDescription(delegate.getShortDescription());
      setExpert(delegate.isExpert());
      setHidden(delegate.isHidden());
    }

    @Override
    public boolean canRead()
    {
      return delegate.canRead();
    }

    @Override
    public T getValue() throws IllegalAccessException, InvocationTargetException
    {
      return delegate.getValue();
    }

    @Override
    public boolean canWrite()
    {
      return false;
    }

    @Override
    public void setValue(T value)
    {
      throw new IllegalStateException(getName() + " is read-only");
    }

    @Override
    public java.beans.PropertyEditor getPropertyEditor()
    {
      return delegate.getPropertyEditor();
    }
  }
}
