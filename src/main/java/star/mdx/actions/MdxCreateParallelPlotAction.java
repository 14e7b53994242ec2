/*
 * Builds a Parallel Coordinates plot setup dialog from the selected design studies. It returns the
 * dialog only if the selection is non-empty and initializeFromStudies succeeds, and null
 * otherwise.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxParallelPlotSetupDialog;

/**
 * Shows the setup dialog for a Parallel Coordinates plot of design studies.
 *
 */
@StarAction(display = "Parallel Coordinates")
public class MdxCreateParallelPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxParallelPlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);

    if (!studies.isEmpty()) {
      MdxParallelPlotSetupDialog dialog = new MdxParallelPlotSetupDialog(getRootProcessObject().getRootObject());

      if(dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
