/*
 * Builds the history plot setup dialog from the selected study parameters, using the
 * parameter-based initialization. If there are no parameters or the initialization fails, null is
 * returned.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxStudyParameter;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxHistoryPlotSetupDialog;

/**
 * Shows the history plot setup dialog for study parameters.
 *
 */
@StarAction(display = "History")
public class MdxCreateParameterHistoryPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxHistoryPlotSetupDialog createDialog() {
    Collection<MdxStudyParameter> params = lookupObjects(MdxStudyParameter.class);
    if (!params.isEmpty()) {
      MdxHistoryPlotSetupDialog dialog =
              new MdxHistoryPlotSetupDialog(getRootProcessObject().getRootObject());

      // The dialog is kept only when it accepts the given parameters.
      if (dialog.initializeFromParameters(params)) {
        return dialog;
      }
    }
    return null;

  }
}
