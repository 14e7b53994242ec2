// Stand-in for STAR-CCM+'s PlotElementModel.
package star.coremodule.ui.plotsetup.model;

public class PlotElementModel
{
}
