// Stand-in for STAR-CCM+'s PlotElementEditor.
package star.coremodule.ui.plotsetup;

public class PlotElementEditor
{
}
