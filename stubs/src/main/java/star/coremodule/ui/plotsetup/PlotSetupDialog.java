// Stand-in for STAR-CCM+'s PlotSetupDialog.
package star.coremodule.ui.plotsetup;

public class PlotSetupDialog
{
}
