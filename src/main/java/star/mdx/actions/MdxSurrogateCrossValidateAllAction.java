/*
 * Enables and runs cross validation of every surrogate held by the surrogate manager found in the
 * lookup. setEnabled checks three things in order: that the manager exists and is not empty, that
 * the design study is not running, and that each surrogate is computed. The first failure disables
 * the action. performAction passes the manager to a lock operation, which calls crossValidateAll
 * between startTask and stopTask, and only if the manager is still connected.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;

@StarAction(display = "Cross Validate All")
public class MdxSurrogateCrossValidateAllAction extends MdxActiveProjectAction {

    /**
     * Only an enable request is checked; a disable request is passed straight through.
     */
    public void setEnabled(boolean enable) {
        if (!enable) {
            super.setEnabled(enable);
        }
        else {
            MdxSurrogateManager surrogateManager = (MdxSurrogateManager)lookupObject(MdxSurrogateManager.class);
            if (surrogateManager == null || surrogateManager.isEmpty()) {
                super.setEnabled(!enable);
                return;
            }

            MdxProject project = getMdxProcessObject().getMdxProject();
            if (project.getDesignStudyManager().isRunning()) {
                super.setEnabled(!enable);
                return;
            }

            if (canCrossValidate(surrogateManager)) {
                super.setEnabled(enable);
            }
            else {
                super.setEnabled(!enable);
            }
        }
    }

    /**
     * Walks getObjects and stops at the first surrogate that is not computed.
     */
    private boolean canCrossValidate(MdxSurrogateManager surrogateManager) {
        for (MdxSurrogate surrogate : surrogateManager.getObjects()) {
            if (!surrogate.isComputed()) {
                return false;
            }
        }

        return true;
    }

    public void performAction() {
        MdxSurrogateManager surrogateManager = (MdxSurrogateManager)lookupObject(MdxSurrogateManager.class);

        CrossValidateAllSurrogateOperation op = new CrossValidateAllSurrogateOperation(getMdxProcessObject(), surrogateManager);
        op.execute();
    }

    @StarOperation(title = "Cross Validating Surrogate(s) ...")
    private class CrossValidateAllSurrogateOperation extends MdxLockOperation {

        private MdxSurrogateManager surrogateManager;

        public CrossValidateAllSurrogateOperation(MdxProcessObject mdxDataObj, MdxSurrogateManager surrogateManager) {
            super(mdxDataObj);
            this.surrogateManager = surrogateManager;
        }

        protected void start() {
            super.start();
            startTask();
        }

        protected void finish() {
            stopTask();
            super.finish();
        }

        /**
         * A null or disconnected manager makes the operation a no-op, though the task is still
         * started and stopped around it.
         */
        protected void performAction() {
            if (surrogateManager != null && surrogateManager.isConnected()) {
                surrogateManager.crossValidateAll();
            }
        }
    }
}
