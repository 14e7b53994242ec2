/*
 * Builds a performance plot setup dialog for the selected design studies. It yields null when the
 * selection holds no studies or when initializeFromStudies reports failure.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxPerformancePlotSetupDialog;

/**
 * Shows a setup dialog for a performance plot.
 *
 */
@StarAction(display = "Performance Plot")
public class MdxCreatePerformancePlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxPerformancePlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxPerformancePlotSetupDialog dialog =
              new MdxPerformancePlotSetupDialog(getRootProcessObject().getRootObject());
      // A dialog created here is thrown away unless it accepts the studies.
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }

}
