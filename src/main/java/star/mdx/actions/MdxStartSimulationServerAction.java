/*
 * Finds the selected reference simulation and runs an MdxLockOperation, tied to the active
 * project's process object, whose body calls update on that simulation.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxReferenceSimulation;

/**
 * Action that updates the selected reference simulation.
 */
@StarAction(display = "Start...")
public class MdxStartSimulationServerAction extends MdxActiveProjectAction
{

    public void performAction()
    {
        MdxReferenceSimulation refSim = lookupObject(MdxReferenceSimulation.class);
        // The operation keeps the simulation found here. A null lookup result is passed on as it
        // is and is handled inside the operation body.
        StartSimulationServer op = new StartSimulationServer(getMdxProcessObject(), refSim);
        op.execute();
    }

    @StarOperation(title = "Updating objects from reference Simulation")
    private class StartSimulationServer extends MdxLockOperation
    {
        private MdxReferenceSimulation _refSim;

        public StartSimulationServer(MdxProcessObject mdxDataObj, MdxReferenceSimulation refSim)
        {
            super(mdxDataObj);
            _refSim = refSim;
        }

        protected void performAction()
        {
            // With no reference simulation there is nothing to update, so the body returns without
            // doing anything.
            if (_refSim != null)
                _refSim.update();
        }

    }
}
