/*
 * Builds a bubble plot setup dialog from the design studies in the current selection. The dialog
 * is returned only when the selection is non-empty and the dialog accepts those studies.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxBubblePlotSetupDialog;

/**
 * Shows the setup dialog for a bubble plot of design studies.
 */
@StarAction(display = "Bubble")
public class MdxCreateBubblePlotAction
  extends MdxShowPlotSetupDialogAction
{

  @Override
  protected MdxBubblePlotSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxBubblePlotSetupDialog dialog =
              new MdxBubblePlotSetupDialog(getRootProcessObject().getRootObject());

      // If initializeFromStudies returns false, the dialog is dropped and null is returned.
      if(dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
