// Stand-in for STAR-CCM+'s OpenOptionsDialog.
package star.coremodule.ui;

public class OpenOptionsDialog
{
}
