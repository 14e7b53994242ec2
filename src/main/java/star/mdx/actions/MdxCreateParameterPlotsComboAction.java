/*
 * Groups the two parameter plot actions, history and cumulative distribution, under one Create
 * Plot combo.
 */
package star.mdx.actions;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;

/**
 * Creates study plot actions.
 *
 */
@StarAction(display = "Create Plot")
public class MdxCreateParameterPlotsComboAction
  extends ComboAction
{
   /**
    * The array order sets the order of the combo entries, and SystemAction.get supplies the shared
    * instance of each action class.
    */
   protected CallableSystemAction[] getActions() {
       return new CallableSystemAction[] {
               SystemAction.get(MdxCreateParameterHistoryPlotAction.class),
               SystemAction.get(MdxCreateParameterCumulativeDistPlotAction.class)
       };
   }

}
