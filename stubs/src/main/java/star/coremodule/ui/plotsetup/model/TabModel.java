// Stand-in for STAR-CCM+'s TabModel.
package star.coremodule.ui.plotsetup.model;

public class TabModel
{
}
