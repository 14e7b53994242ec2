// Stand-in for STAR-CCM+'s ActiveRootAction: a RootAction on the active project.
package star.coremodule.actions;

import org.openide.util.Lookup;

public abstract class ActiveRootAction extends RootAction
{
  public ActiveRootAction()
  {
  }

  protected ActiveRootAction(Lookup context)
  {
    super(context);
  }
}
