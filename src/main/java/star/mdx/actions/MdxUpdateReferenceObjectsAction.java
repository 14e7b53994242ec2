/*
 * Refreshes objects from a reference simulation found in the lookup. performAction wraps it in a
 * lock operation whose performAction calls update, and does nothing when no reference simulation
 * is selected.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxReferenceSimulation;

@StarAction(display = "Update")
public class MdxUpdateReferenceObjectsAction extends MdxActiveProjectAction {

    public void performAction() {
        MdxReferenceSimulation refSim = (MdxReferenceSimulation)lookupObject(MdxReferenceSimulation.class);
        UpdateOperation op = new UpdateOperation(getMdxProcessObject(), refSim);
        op.execute();
    }

    @StarOperation(title = "Updating objects from reference Simulation")
    private class UpdateOperation extends MdxLockOperation {

        /**
         * The reference simulation captured when the action fires; it may be null.
         */
        private MdxReferenceSimulation _refSim;

        public UpdateOperation(MdxProcessObject mdxDataObj, MdxReferenceSimulation refSim) {
            super(mdxDataObj);
            _refSim = refSim;
        }

        protected void performAction() {
            if (_refSim != null) {
                _refSim.update();
            }
        }
    }

}
