// Stand-in for STAR-CCM+'s CreatorManagerNode: node of a manager that creates objects; selects each new one.
package star.common.ui;

import java.awt.EventQueue;
import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.NewType;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.base.neo.ui.ClientServerObjectManagerNode;
import star.common.CreatorManager;

public class CreatorManagerNode extends ClientServerObjectManagerNode
{
  private List<Object> _known;

  public CreatorManagerNode(ClientServerObject manager) throws IntrospectionException
  {
    super(manager);
  }

  /** From now on, an object that appears in the manager gets its node selected and expanded. */
  protected void initializePendingCreateSupport()
  {
    if (_known != null)
    {
      return;
    }
    ClientServerObject manager = getClientServerObject();
    _known = new ArrayList<>(manager.getChildren());
    manager.getChangedObservable().addObserver(new NeoObserver()
    {
      @Override
      public void update(NeoSubject subject, Object arg)
      {
        Collection<Object> now = manager.getChildren();
        List<Object> added = new ArrayList<>(now);
        added.removeAll(_known);
        _known = new ArrayList<>(now);
        for (Object o : added)
        {
          EventQueue.invokeLater(() -> selectAndExpandNodeFor(o));
        }
      }
    });
  }

  /** One new type for each class that the manager creates, named by the class's display name. */
  @Override
  public NewType[] getNewTypes()
  {
    if (!(getClientServerObject() instanceof CreatorManager))
    {
      return super.getNewTypes();
    }
    CreatorManager<?> manager = (CreatorManager<?>) getClientServerObject();
    List<NewType> types = new ArrayList<>();
    for (Class<?> type : manager.getCreatableTypes())
    {
      types.add(newType(type, () -> manager.createNoResult(type.getName())));
    }
    return types.toArray(new NewType[0]);
  }

  /** The nodes of creator managers put their own create action in their menus. */
  @Override
  protected SystemAction[] defaultActions()
  {
    return new SystemAction[] {getEditAction()};
  }

  /** The manager's menu ends with a separator; subclasses put their create and paste actions around it. */
  @Override
  protected SystemAction[] createActions()
  {
    SystemAction[] base = super.createActions();
    return base == null || base.length == 0 ? new SystemAction[] {null} : base;
  }
}
