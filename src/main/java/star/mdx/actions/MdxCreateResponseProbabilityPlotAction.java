/*
 * Builds a probability distribution plot setup dialog from the selected study responses rather
 * than from studies. It returns null if none are selected or if initialization fails.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxProbabilityPlotSetupDialog;

@StarAction(display = "Probability Distribution")
public class MdxCreateResponseProbabilityPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxProbabilityPlotSetupDialog createDialog() {
    final Collection<MdxStudyResponse> responses = lookupObjects(MdxStudyResponse.class);
    // With no responses, no dialog is constructed.
    if (!responses.isEmpty()) {
      final MdxProbabilityPlotSetupDialog dialog = new MdxProbabilityPlotSetupDialog(getRootProcessObject().getRootObject());
      if (dialog.initializeFromResponses(responses)) {
        return dialog;
      }
    }
    return null;
  }
}
