/*
 * Builds a history plot setup dialog from the selected study responses. It returns null when no
 * responses are selected or when the dialog cannot initialize from them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxHistoryPlotSetupDialog;

@StarAction(display = "History")
public class MdxCreateResponseHistoryPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxHistoryPlotSetupDialog createDialog() {
    final Collection<MdxStudyResponse> responses = lookupObjects(MdxStudyResponse.class);
    // With an empty selection, no dialog is constructed.
    if (!responses.isEmpty()) {
      final MdxHistoryPlotSetupDialog dialog = new MdxHistoryPlotSetupDialog(getRootProcessObject().getRootObject());
      if (dialog.initializeFromResponses(responses)) {
        return dialog;
      }
    }
    return null;
  }
}
