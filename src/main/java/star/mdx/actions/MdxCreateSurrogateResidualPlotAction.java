/*
 * Builds an actual-vs-residual plot setup dialog directly from the selected surrogates. With no
 * surrogates, or if initialization fails, it returns null.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxSurrogate;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxActualVsResidualPlotSetupDialog;

@StarAction(display = "Actual vs Residual")
public class MdxCreateSurrogateResidualPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxActualVsResidualPlotSetupDialog createDialog() {
    final Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
    if (!surrogates.isEmpty()) {
      final MdxActualVsResidualPlotSetupDialog dialog = new MdxActualVsResidualPlotSetupDialog(getRootProcessObject().getRootObject());
      // The dialog is returned only if it accepts the given surrogates.
      if (dialog.initializeFromSurrogates(surrogates)) {
        return dialog;
      }
    }
    return null;
  }

}
