/*
 * Builds a probability distribution plot setup dialog from the selected design studies. It returns
 * null when no studies are selected or when the dialog cannot initialize from them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxProbabilityPlotSetupDialog;

@StarAction(display = "Probability Distribution")
public class MdxCreateProbabilityPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxProbabilityPlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxProbabilityPlotSetupDialog dialog = new MdxProbabilityPlotSetupDialog(getRootProcessObject().getRootObject());
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
