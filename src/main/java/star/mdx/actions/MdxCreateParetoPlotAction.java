/*
 * Builds a Pareto plot setup dialog from the selected design studies. The dialog is returned only
 * after initializeFromStudies succeeds; an empty selection or failed setup yields null.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxParetoPlotSetupDialog;

/**
 * Shows a setup dialog for a Pareto plot.
 *
 */
@StarAction(display = "Pareto")
public class MdxCreateParetoPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxParetoPlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxParetoPlotSetupDialog dialog =
              new MdxParetoPlotSetupDialog(getRootProcessObject().getRootObject());

      if(dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
