// Stand-in for STAR-CCM+'s CurrentViewLinkAction: links a scene to the current view; off while the project is busy.
package star.coremodule.actions;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.locale.annotation.StarAction;

@StarAction(display = "Linked View")
public class CurrentViewLinkAction extends RootAction
{
  /** Each says whether a project is busy; the action is disabled while any says so. */
  public static final List<Function<RootObject, Boolean>> BusyClassifiers = new CopyOnWriteArrayList<>();

  @Override
  protected boolean shouldEnable(RootProcessObject rpo)
  {
    if (!super.shouldEnable(rpo))
    {
      return false;
    }
    for (Function<RootObject, Boolean> busy : BusyClassifiers)
    {
      if (Boolean.TRUE.equals(busy.apply(rpo.getRootObject())))
      {
        return false;
      }
    }
    return true;
  }

  /** The stand-in's scenes are blank pictures: there is no view to link. */
  @Override
  public void performAction()
  {
  }
}
