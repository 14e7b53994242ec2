// Stand-in for STAR-CCM+'s CreateObjectAction: the "New" action of a manager node (its first NewType).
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
