// Stand-in for STAR-CCM+'s CloseDialog.
package star.coremodule.ui;

public class CloseDialog
{
}
