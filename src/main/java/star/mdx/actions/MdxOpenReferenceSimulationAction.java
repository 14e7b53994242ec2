/*
 * Opens the single selected reference simulation through an open-options dialog. The dialog gets
 * the absolute path of the sim file together with the project's current server path, remote flag,
 * server host and the default user. The action is enabled only when exactly one reference
 * simulation is selected and its sim file name is not empty.
 */
package star.mdx.actions;

import java.util.Collection;

import org.openide.ErrorManager;

import star.base.neo.ServerProcess;
import star.coremodule.actions.OpenFileAction;
import star.coremodule.ui.OpenOptionsDialog;
import star.locale.annotation.StarAction;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulation;

/**
 * Opens the selected reference simulation in a new simulation session.
 */
@StarAction(display = "Open")
public class MdxOpenReferenceSimulationAction extends MdxActiveProjectAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        // A request to disable is passed through; a request to enable is recomputed from the
        // current selection.
        if (enabled)
        {
            MdxReferenceSimulation refSim = getReferenceSimulation();
            super.setEnabled(refSim != null && !refSim.getSimFile().isEmpty());
        }
        else
        {
            super.setEnabled(enabled);
        }
    }

    public void performAction()
    {
        MdxReferenceSimulation refSim = getReferenceSimulation();
        if (refSim == null)
        {
            return;
        }
        MdxProject project = getMdxProcessObject().getMdxProject();
        try
        {
            new OpenOptionsDialog(
                OpenFileAction.OPEN_SIM,
                true,
                true,
                project.getAbsoluteFile(refSim.getSimFile()).getAbsolutePath(),
                project.getCurrentServerPath(),
                project.isRemote(),
                project.getServer().getServerHost(),
                ServerProcess.getDefaultUser()).show(null);
        }
        catch (Exception e)
        {
            // Any exception raised while building or showing the dialog is reported to the error
            // manager instead of being propagated.
            ErrorManager.getDefault().notify(e);
        }
    }

    /*
     * Returns the single selected reference simulation, or null.
     */
    private MdxReferenceSimulation getReferenceSimulation()
    {
        Collection<MdxReferenceSimulation> refSims = lookupObjects(MdxReferenceSimulation.class);
        // Zero or several selections both give null, which keeps the action disabled and makes
        // performAction return early.
        return refSims.size() == 1 ? refSims.iterator().next() : null;
    }
}
