/*
 * Builds the history plot setup dialog for the selected design studies. It returns null if there
 * are none or if the dialog rejects them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxHistoryPlotSetupDialog;

/**
 * Shows the history plot setup dialog for a design study.
 *
 */
@StarAction(display = "History")
public class MdxCreateHistoryPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxHistoryPlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxHistoryPlotSetupDialog dialog =
              new MdxHistoryPlotSetupDialog(getRootProcessObject().getRootObject());

      // A false result from initializeFromStudies discards the dialog, and the method falls
      // through to return null.
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
