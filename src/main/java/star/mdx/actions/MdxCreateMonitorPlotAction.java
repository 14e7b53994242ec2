package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxMonitorPlotSetupDialog;

/**
 * Shows the monitor plot setup dialog for design studies.
 *
 */
@StarAction(display = "Monitor")
public class MdxCreateMonitorPlotAction extends MdxShowPlotSetupDialogAction {

  @Override
  protected MdxMonitorPlotSetupDialog createDialog() {
    // lookup all objects of type MdxDesignStudy in this action
    Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
    if (!studies.isEmpty()) {
      MdxMonitorPlotSetupDialog dialog = new MdxMonitorPlotSetupDialog(getRootProcessObject().getRootObject());
      if (dialog.initializeFromStudies(studies)) {
        return dialog;
      }
    }
    return null;
  }
}
