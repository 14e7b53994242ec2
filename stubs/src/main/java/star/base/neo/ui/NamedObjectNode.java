// Stand-in for STAR-CCM+'s NamedObjectNode: a ClientServerObjectNode named by its object's presentation name;
// renaming the node renames the object.
package star.base.neo.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;

import star.base.neo.NamedObject;

public class NamedObjectNode extends ClientServerObjectNode
{
  private final boolean ready;

  public NamedObjectNode(NamedObject object) throws IntrospectionException
  {
    this(object, object);
  }

  public NamedObjectNode(NamedObject object, boolean hasChildren) throws IntrospectionException
  {
    super(object, hasChildren);
    ready = true;
    showName();
  }

  public NamedObjectNode(NamedObject object, NamedObject childrenSource) throws IntrospectionException
  {
    super(object, childrenSource);
    ready = true;
    showName();
  }

  public NamedObject getNamedObject()
  {
    return (NamedObject) getClientServerObject();
  }

  private void showName()
  {
    String name = getNamedObject().getPresentationName();
    super.setName(name);
    setDisplayName(name);
  }

  @Override
  public boolean canRename()
  {
    return true;
  }

  @Override
  public void setName(String name)
  {
    if (ready && name != null && !name.equals(getNamedObject().getPresentationName()))
    {
      getNamedObject().setPresentationName(name);
    }
    super.setName(name);
  }

  @Override
  protected void objectPropertyChanged(PropertyChangeEvent evt)
  {
    super.objectPropertyChanged(evt);
    if (NamedObject.NAME_TAG.equals(evt.getPropertyName()))
    {
      showName();
    }
  }
}
