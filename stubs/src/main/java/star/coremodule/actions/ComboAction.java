// Stand-in for STAR-CCM+'s ComboAction: an action that is a menu of other actions.
package star.coremodule.actions;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.Lookup;
import org.openide.util.actions.CallableSystemAction;

public abstract class ComboAction extends RootAction
{
  public ComboAction()
  {
  }

  protected ComboAction(Lookup context)
  {
    super(context);
  }

  protected abstract CallableSystemAction[] getActions();

  /** Runs the first enabled action of the combo. */
  @Override
  public void performAction()
  {
    for (CallableSystemAction a : getActions())
    {
      if (a != null && a.isEnabled())
      {
        a.performAction();
        return;
      }
    }
  }

  @Override
  public JMenuItem getMenuPresenter()
  {
    return getMenuPresenter(this);
  }

  protected JMenuItem getMenuPresenter(Action action)
  {
    return getPopupPresenter(action);
  }

  @Override
  protected JMenuItem getPopupPresenter(Action action)
  {
    JMenu menu = new JMenu(getName());
    for (CallableSystemAction a : getActions())
    {
      if (a == null)
      {
        menu.addSeparator();
      }
      else
      {
        menu.add(a.getPopupPresenter());
      }
    }
    return menu;
  }
}
