// Stand-in for STAR-CCM+'s OkCancelDialog.
package star.coremodule.ui;

public class OkCancelDialog
{
}
