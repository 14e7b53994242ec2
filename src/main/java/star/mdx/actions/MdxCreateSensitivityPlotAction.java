/*
 * Shows a sensitivity plot setup dialog built from the selected design studies. performAction
 * displays it against the root process object only when createDialog returns one.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxSensitivityPlotSetupDialog;

@StarAction(display = "Sensitivity")
public class MdxCreateSensitivityPlotAction extends MdxActiveProjectAction {

  @StarField("Sensitivity Plot")
  private static final String DEFAULT_PLOT_TITLE = Localizer.getField("DEFAULT_PLOT_TITLE");

  @Override
  public void performAction() {
    final MdxSensitivityPlotSetupDialog dialog = createDialog();
    if (dialog != null) {
      dialog.show(getRootProcessObject());
    }
  }

  /**
   * The response variant filters first, but studies are not filtered here. initializeFromStudies
   * decides, and null is returned if it fails or if nothing is selected.
   */
  private MdxSensitivityPlotSetupDialog createDialog() {
    final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      final MdxSensitivityPlotSetupDialog dialog = new MdxSensitivityPlotSetupDialog(getRootProcessObject().getRootObject());
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
