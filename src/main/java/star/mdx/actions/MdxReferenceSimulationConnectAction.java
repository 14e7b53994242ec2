/*
 * Connects a reference simulation taken from the action's context to a host and port the user
 * types in. performAction wraps the simulation in a lock operation for the active Mdx process, and
 * that operation's performAction shows the host and port dialog, calling
 * connectToReferenceSimulation only when the user confirms with OK.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxReferenceSimulation;
import star.mdx.ui.dialogs.MdxOpenHostAndPortDialog;

/**
 * Asks for a host and port and connects the reference simulation to it.
 */
@StarAction(display = "Connect...")
public class MdxReferenceSimulationConnectAction extends MdxActiveProjectAction
{

    public void performAction()
    {
        MdxReferenceSimulation refSim = lookupObject(MdxReferenceSimulation.class);
        ConnectOperation op = new ConnectOperation(getMdxProcessObject(), refSim);
        op.execute();
    }

    @StarOperation(title = "Updating objects from reference Simulation")
    private class ConnectOperation extends MdxLockOperation
    {
        private MdxReferenceSimulation _refSim;

        public ConnectOperation(MdxProcessObject mdxDataObj, MdxReferenceSimulation refSim)
        {
            super(mdxDataObj);
            _refSim = refSim;
        }

        protected void performAction()
        {
            // The dialog opens only when the operation runs; if it is cancelled, no connection is
            // made.
            MdxOpenHostAndPortDialog connectionDialog = new MdxOpenHostAndPortDialog();
            if (connectionDialog.showModal() == MdxOpenHostAndPortDialog._DIALOGRESPONSEOK)
            {
                String host = connectionDialog.getHostName();
                int port = connectionDialog.getPort();
                _refSim.connectToReferenceSimulation(host, port);
            }
        }

    }

}
