// Stand-in for STAR-CCM+'s PlotElementType.
package star.coremodule.ui.plotsetup.model;

public class PlotElementType
{
}
