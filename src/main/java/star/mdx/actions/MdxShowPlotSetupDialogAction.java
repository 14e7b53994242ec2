package star.mdx.actions;

import star.coremodule.ui.plotsetup.PlotSetupDialog;

/**
 * Base class that shows the plot setup dialog
 *
 */
public abstract class MdxShowPlotSetupDialogAction extends MdxProjectAction
{
    /**
     * Returns the PlotSetupDialog to show when this action is performed or
     * null if there's no dialog to show.
     */
    protected abstract PlotSetupDialog createDialog();

    public void performAction()
    {
        PlotSetupDialog dialog = createDialog();
        if (dialog != null)
        {
            dialog.show(getRootProcessObject());
        }
    }
}
