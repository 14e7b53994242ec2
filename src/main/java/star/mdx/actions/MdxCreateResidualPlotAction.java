/*
 * Offers an actual-vs-residual plot setup dialog for the selected design studies. It enables
 * itself when at least one selected study has surrogates and evaluates its responses by
 * simulation.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxActualVsResidualPlotSetupDialog;

@StarAction(display = "Actual vs Residual")
public class MdxCreateResidualPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  public void setEnabled(boolean enabled) {
    if (!enabled) {
      super.setEnabled(enabled);
    } else {
      final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
      // The surrogate fit action uses allMatch, but this one uses anyMatch: a single qualifying
      // study is enough, and an empty selection leaves the action disabled.
      if (studies.stream().anyMatch(study -> study.getSurrogates().getChildren().size() > 0 && study.getResponseEvaluationMethod() == MdxDesignStudy.ResponseEvaluationMethod.SIMULATION)) {
        super.setEnabled(true);
      } else {
        super.setEnabled(false);
      }
    }
  }

  @Override
  protected MdxActualVsResidualPlotSetupDialog createDialog() {
    final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      final MdxActualVsResidualPlotSetupDialog dialog = new MdxActualVsResidualPlotSetupDialog(getRootProcessObject().getRootObject());
      // Returns null when the dialog rejects the studies.
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
