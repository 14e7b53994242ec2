// Stand-in for STAR-CCM+'s CreateObjectAction: the "New" action of a creator manager node (a submenu of its NewTypes).
package star.coremodule.actions;

import org.openide.util.Lookup;

public abstract class CreateObjectAction extends NewObjectAction
{
  public CreateObjectAction()
  {
  }

  protected CreateObjectAction(Lookup context)
  {
    super(context);
  }
}
