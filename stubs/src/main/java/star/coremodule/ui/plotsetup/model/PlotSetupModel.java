// Stand-in for STAR-CCM+'s PlotSetupModel.
package star.coremodule.ui.plotsetup.model;

public class PlotSetupModel
{
}
