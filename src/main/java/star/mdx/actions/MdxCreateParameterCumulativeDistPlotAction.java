/*
 * Builds a cumulative distribution plot setup dialog from the selected study parameters rather
 * than studies. It returns null for an empty selection or when initialization fails.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxStudyParameter;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxCumulativeDistPlotSetupDialog;

/**
 * Shows the setup dialog for a cumulative distribution plot of study parameters.
 *
 */
@StarAction(display = "Cumulative Distribution")
public class MdxCreateParameterCumulativeDistPlotAction
  extends MdxShowPlotSetupDialogAction {
  @Override
  protected MdxCumulativeDistPlotSetupDialog createDialog() {
    Collection<MdxStudyParameter> params = lookupObjects(MdxStudyParameter.class);

    if (!params.isEmpty()) {
      MdxCumulativeDistPlotSetupDialog dialog = new MdxCumulativeDistPlotSetupDialog(getRootProcessObject()
                                                                                        .getRootObject());

      // This uses initializeFromParameters, the parameter counterpart of the study-based setup
      // used by the study actions.
      if(dialog.initializeFromParameters(params)) {
        return dialog;
      }
    }
    return null;
  }
}
