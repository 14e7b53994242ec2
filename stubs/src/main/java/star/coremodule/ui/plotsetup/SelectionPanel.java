// Stand-in for STAR-CCM+'s SelectionPanel.
package star.coremodule.ui.plotsetup;

public class SelectionPanel
{
}
