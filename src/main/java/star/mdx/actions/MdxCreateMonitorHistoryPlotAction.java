package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxStudyMonitor;
import star.mdx.ui.dialogs.plotsetup.dialog.MdxMonitorPlotSetupDialog;

/**
 * Line history plot for a set of monitors.
 *
 */
@StarAction(display = "Create Monitor Plot")
public class MdxCreateMonitorHistoryPlotAction extends MdxShowPlotSetupDialogAction
{

  /**
   * {@inheritDoc}
   */
  @Override
  protected MdxMonitorPlotSetupDialog createDialog()
  {
    // lookup all objects of type MdxStudyMonitor in this action
    Collection<MdxStudyMonitor> selectedMonitors = lookupObjects(MdxStudyMonitor.class);
    if (!selectedMonitors.isEmpty()) {
      MdxMonitorPlotSetupDialog dialog =
        new MdxMonitorPlotSetupDialog(getRootProcessObject().getRootObject());
      if (dialog.initializeFromMonitors(selectedMonitors)) {
        return dialog;
      }
    }
    return null;
  }
}
