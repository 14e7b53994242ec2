/*
 * Builds a cumulative distribution plot setup dialog for the selected design studies. It returns
 * null when nothing is selected or when the dialog cannot be initialized from them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxCumulativeDistPlotSetupDialog;

/**
 * Shows the setup dialog for a cumulative distribution plot of design studies.
 */
@StarAction(display = "Cumulative Distribution")
public class MdxCreateCumulativeDistPlotAction
  extends MdxShowPlotSetupDialogAction
{

  @Override
  protected MdxCumulativeDistPlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);

    if (!studies.isEmpty()) {
      MdxCumulativeDistPlotSetupDialog dialog = new MdxCumulativeDistPlotSetupDialog(getRootProcessObject().getRootObject());

      // The dialog is created against the root object first and only kept if initialization
      // succeeds.
      if(dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
