/*
 * Menu or toolbar action that asks the user for a host and port, then passes them to the reference
 * simulation manager to connect and load a reference simulation.
 */
package star.mdx.actions;

import star.coremodule.actions.NewObjectAction;
import star.locale.annotation.StarAction;
import star.mdx.MdxReferenceSimulationManager;
import star.mdx.ui.dialogs.MdxOpenHostAndPortDialog;

@StarAction(display = "Connect to Reference Simulation...")
public class MdxActionConnectComputeNode extends NewObjectAction
{
//--------------------------------------------------------------------------------
// Inherited Methods
//--------------------------------------------------------------------------------

    @Override
    protected String iconResource()
    {
        return "star/mdx/icons/explore.gif";
    }

    @Override
    protected boolean useIcon()
    {
        return true;
    }

    @Override
    public void performAction()
    {
        MdxOpenHostAndPortDialog connectionDialog = new MdxOpenHostAndPortDialog();

        // Nothing happens unless the dialog returns its OK response.
        if(connectionDialog.showModal()==MdxOpenHostAndPortDialog._DIALOGRESPONSEOK) {
            String host = connectionDialog.getHostName();
            int port = connectionDialog.getPort();
            // If no manager is found in the current lookup, the host and port the user entered are
            // dropped.
            MdxReferenceSimulationManager refSimManager = (MdxReferenceSimulationManager)lookupObject(MdxReferenceSimulationManager.class);
            if (refSimManager != null)
            {
                refSimManager.connectAndLoadReferenceSimulation(host, port);
            }
        }
    }
}
