// Stand-in for STAR-CCM+'s SelectionEditorNoLabel.
package star.coremodule.ui.plotsetup.eled;

public class SelectionEditorNoLabel
{
}
