/*
 * Groups the surrogate fit and actual-vs-residual plot actions that work on selected surrogates
 * into one combo. The MdxSurrogateAction interface marks it as a surrogate action.
 */
package star.mdx.actions;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;

@StarAction(display = "Create Plot")
public class MdxCreateSurrogatePlotsAction extends ComboAction implements MdxSurrogateAction {

  @Override
  public CallableSystemAction[] getActions(){
    return new CallableSystemAction[] {
      SystemAction.get(MdxCreateSurrogatePredictedVsActualPlotAction.class),
      SystemAction.get(MdxCreateSurrogateResidualPlotAction.class)
    };
  }
}
