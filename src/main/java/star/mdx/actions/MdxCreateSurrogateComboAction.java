/*
 * Groups the LS, radial basis function and Kriging surrogate creation actions under one combo,
 * listed in that fixed order. The array is rebuilt on each call.
 */
package star.mdx.actions;

import org.openide.util.actions.CallableSystemAction;
import org.openide.util.actions.SystemAction;

import star.coremodule.actions.ComboAction;
import star.locale.annotation.StarAction;

@StarAction(display = "Create Surrogate")
public class MdxCreateSurrogateComboAction extends ComboAction {

  @Override
  public CallableSystemAction [] getActions(){
    return new CallableSystemAction[] {
      SystemAction.get(MdxCreateLSSurrogateAction.class),
      SystemAction.get(MdxCreateRBFSurrogateAction.class),
      SystemAction.get(MdxCreateKrigingSurrogateAction.class),
    };
  }
}
