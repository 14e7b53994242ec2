/*
 * Looks up the selected reference simulation and passes it, with the active project's process
 * object, to an MdxLockOperation subclass whose body calls update on that simulation.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxReferenceSimulation;

/**
 * Action that updates the selected reference simulation.
 */
@StarAction(display = "Disconnect")
public class MdxReferenceSimulationDisconnectAction extends MdxActiveProjectAction {



    public void performAction() {
        MdxReferenceSimulation refSim = lookupObject(MdxReferenceSimulation.class);
        // The operation stores the simulation found here, so it acts on the object that was
        // selected when the action ran.
        DisconnectOperation op = new DisconnectOperation(getMdxProcessObject(), refSim);
        op.execute();
    }

    @StarOperation(title = "Disconnect from reference Simulation")
    private class DisconnectOperation extends MdxLockOperation {
        private MdxReferenceSimulation _refSim;

        public DisconnectOperation(MdxProcessObject mdxDataObj, MdxReferenceSimulation refSim) {
            super(mdxDataObj);
            _refSim = refSim;
        }

        protected void performAction() {
            // A null reference simulation leaves nothing to update, so the body does nothing.
            if (_refSim != null) {
                _refSim.update();
            }
        }

    }
}
