/*
 * Shows a sensitivity plot setup dialog for the selected study responses that can have a
 * sensitivity plot. performAction asks createDialog for a dialog and shows it against the root
 * process object only when one is returned.
 */
package star.mdx.actions;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxStudyResponse;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxSensitivityPlotSetupDialog;

@StarAction(display = "Sensitivity")
public class MdxCreateResponseSensitivityPlotAction extends MdxActiveProjectAction {

  @StarField("Sensitivity Plot")
  private static final String RESPONSE_SENSITIVITY_PLOT_TITLE = Localizer.getField("RESPONSE_SENSITIVITY_PLOT_TITLE");

  @Override
  public void performAction() {
    final MdxSensitivityPlotSetupDialog dialog = createDialog();
    if (dialog != null) {
      dialog.show(getRootProcessObject());
    }
  }

  private MdxSensitivityPlotSetupDialog createDialog() {
    final Collection<MdxStudyResponse> responses = lookupObjects(MdxStudyResponse.class);
    // Responses that cannot have a sensitivity plot are removed first, so a selection containing
    // only such responses produces no dialog.
    final List<MdxStudyResponse> responsesWithSensitivities = responses.stream().filter(response -> response.canHaveSensitivityPlot()).collect(Collectors.toList());
    if (!responsesWithSensitivities.isEmpty()) {
      final MdxSensitivityPlotSetupDialog dialog = new MdxSensitivityPlotSetupDialog(getRootProcessObject().getRootObject());
      // A failed initialization also yields null.
      if (dialog.initializeFromResponses(responsesWithSensitivities)) {
        return dialog;
      }
    }
    return null;
  }

}
