/*
 * Builds a parameter versus response plot setup dialog for the selected design studies. It returns
 * null when no studies are selected or when the dialog cannot be initialized from them.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxParamVsResponseSetupDialog;

/**
 * Shows the setup dialog for a parameter vs response plot of design studies.
 */
@StarAction(display = "Parameter vs Response")
public class MdxCreateParameterVsResponsePlotAction
  extends MdxShowPlotSetupDialogAction
{

  @Override
  protected MdxParamVsResponseSetupDialog createDialog() {
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxParamVsResponseSetupDialog dialog =
              new MdxParamVsResponseSetupDialog(getRootProcessObject().getRootObject());

      // A dialog whose initialization fails is not returned.
      if(dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
