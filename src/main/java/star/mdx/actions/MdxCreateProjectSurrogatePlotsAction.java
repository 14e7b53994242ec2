/*
 * Groups the surrogate fit and actual-vs-residual plot actions for design studies into one combo.
 * The project plots combo adds it only when every selected study has surrogates and evaluates its
 * responses by simulation.
 */
package star.mdx.actions;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;

@StarAction(display = "Surrogate")
public class MdxCreateProjectSurrogatePlotsAction extends ComboAction {

  @Override
  public CallableSystemAction [] getActions() {
    return new CallableSystemAction [] {
      SystemAction.get(MdxCreatePredictedVsActualPlotAction.class),
      SystemAction.get(MdxCreateResidualPlotAction.class),
    };
  }
}
