// Stand-in for STAR-CCM+'s ClientServerObjectManagerNode: the node of a manager; its children are the managed objects.
package star.base.neo.ui;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectManager;
import star.base.neo.NamedObject;
import star.common.ObjectNameFactory;
import star.coremodule.actions.NewObjectAction;
import star.server.Server;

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

  /** New, when the server creates objects of some kind in the manager, before the default actions. */
  @Override
  protected SystemAction[] defaultActions()
  {
    if (Server.getCreatable(getClientServerObject().getClass()).isEmpty())
    {
      return super.defaultActions();
    }
    return new SystemAction[] {SystemAction.get(NewObjectAction.class), getEditAction()};
  }

  /** One new type for each class that the server creates in the manager, named by the class's display name. */
  @Override
  public NewType[] getNewTypes()
  {
    List<NewType> types = new ArrayList<>();
    ClientServerObject manager = getClientServerObject();
    for (Class<?> type : Server.getCreatable(manager.getClass()))
    {
      types.add(newType(type, () -> ((ClientServerObjectManager<?>) manager).create(type.getName())));
    }
    return types.toArray(new NewType[0]);
  }

  /** A new type named by the display name of type, which create makes. */
  protected static NewType newType(Class<?> type, Runnable create)
  {
    return new NewType()
    {
      @Override
      public String getName()
      {
        return ObjectNameFactory.getInstance().getPresentationNameForClass(type.getName());
      }

      @Override
      public void create()
      {
        create.run();
      }
    };
  }
}
