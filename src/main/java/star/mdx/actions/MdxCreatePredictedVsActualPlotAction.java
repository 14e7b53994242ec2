/*
 * Offers a surrogate fit plot setup dialog for the selected design studies. It enables itself only
 * when every selected study has surrogates and evaluates its responses by simulation.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxSurrogateFitPlotSetupDialog;

@StarAction(display = "Surrogate Fit")
public class MdxCreatePredictedVsActualPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  public void setEnabled(boolean enabled) {
    if (!enabled) {
      super.setEnabled(enabled);
    } else {
      final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
      // allMatch is true for an empty selection, so with no studies the action can still enable;
      // createDialog then returns null.
      if (studies.stream().allMatch(study -> study.getSurrogates().getChildren().size() > 0 && study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION)) {
        super.setEnabled(true);
      } else {
        super.setEnabled(false);
      }
    }
  }

  @Override
  protected MdxSurrogateFitPlotSetupDialog createDialog() {
    final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      final MdxSurrogateFitPlotSetupDialog dialog = new MdxSurrogateFitPlotSetupDialog(getRootProcessObject().getRootObject());
      // A dialog that cannot initialize from the studies is discarded, and null is returned.
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
