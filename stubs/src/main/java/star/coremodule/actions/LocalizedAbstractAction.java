// Stand-in for STAR-CCM+'s LocalizedAbstractAction: a Swing action named by its class's @StarAction text.
package star.coremodule.actions;

import javax.swing.AbstractAction;

import star.locale.Localizer;
import star.locale.annotation.StarAction;

public abstract class LocalizedAbstractAction extends AbstractAction
{
  protected LocalizedAbstractAction()
  {
    StarAction a = RootAction.starAction(getClass());
    if (a != null)
    {
      putValue(NAME, RootAction.displayText(a.display()));
      if (!a.hint().isEmpty())
      {
        putValue(SHORT_DESCRIPTION, Localizer.brand(a.hint()));
      }
    }
  }
}
