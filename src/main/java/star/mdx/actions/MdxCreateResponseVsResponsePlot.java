/*
 * Builds a response-versus-response plot setup dialog from the selected design studies. It returns
 * null when none are selected or when the dialog cannot initialize from them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxResponseVsResponseSetupDialog;

@StarAction(display = "Response vs Response")
public class MdxCreateResponseVsResponsePlot extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxResponseVsResponseSetupDialog createDialog() {
    final Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      final MdxResponseVsResponseSetupDialog dialog = new MdxResponseVsResponseSetupDialog(getRootProcessObject().getRootObject());
      // The dialog's initializer decides whether it can be used with these studies.
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
