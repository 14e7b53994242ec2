/*
 * Builds a surrogate fit plot setup dialog from the selected surrogates. It returns null when none
 * are selected or when the dialog cannot initialize from them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxSurrogate;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxSurrogateFitPlotSetupDialog;

@StarAction(display = "Surrogate Fit")
public class MdxCreateSurrogatePredictedVsActualPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxSurrogateFitPlotSetupDialog createDialog() {
    final Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
    if (!surrogates.isEmpty()) {
      final MdxSurrogateFitPlotSetupDialog dialog = new MdxSurrogateFitPlotSetupDialog(getRootProcessObject().getRootObject());
      // Here the dialog is initialized from surrogates, not from studies.
      if (dialog.initializeFromSurrogates(surrogates)) {
        return dialog;
      }
    }
    return null;
  }
}
