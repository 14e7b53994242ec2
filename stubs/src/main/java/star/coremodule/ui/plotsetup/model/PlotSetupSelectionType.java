// Stand-in for STAR-CCM+'s PlotSetupSelectionType.
package star.coremodule.ui.plotsetup.model;

public class PlotSetupSelectionType
{
}
