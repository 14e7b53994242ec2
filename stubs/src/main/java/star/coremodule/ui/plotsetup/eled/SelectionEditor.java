// Stand-in for STAR-CCM+'s SelectionEditor.
package star.coremodule.ui.plotsetup.eled;

public class SelectionEditor
{
}
