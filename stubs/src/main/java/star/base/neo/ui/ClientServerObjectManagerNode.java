// Stand-in for STAR-CCM+'s ClientServerObjectManagerNode: the node of a manager; its children are the managed objects.
package star.base.neo.ui;

import java.beans.IntrospectionException;

import star.base.neo.ClientServerObject;
import star.base.neo.NamedObject;

public class ClientServerObjectManagerNode extends ClientServerObjectNode
{
  public ClientServerObjectManagerNode(ClientServerObject manager) throws IntrospectionException
  {
    super(manager, manager);
    if (manager instanceof NamedObject)
    {
      setDisplayName(((NamedObject) manager).getPresentationName());
    }
  }
}
