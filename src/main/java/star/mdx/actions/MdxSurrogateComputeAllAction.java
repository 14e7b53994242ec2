/*
 * Computes every surrogate of the selected surrogate manager. setEnabled allows the action when a
 * non-empty manager is selected, no design study is running and at least one of its surrogates can
 * compute. performAction runs computeAll inside a lock operation that starts a task after the base
 * start and stops it before the base finish. The computation is skipped when the manager is null
 * or not connected.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;

@StarAction(display = "Compute All")
public class MdxSurrogateComputeAllAction extends MdxActiveProjectAction
{

    @Override
    public void setEnabled(boolean enabled)
    {
        if (!enabled)
        {
            super.setEnabled(enabled);
        }
        else
        {
            MdxSurrogateManager surrogateManager = (MdxSurrogateManager) lookupObject(MdxSurrogateManager.class);

            // Returning early means the project is not consulted when there is nothing to compute.
            if (surrogateManager == null || surrogateManager.isEmpty())
            {
                super.setEnabled(!enabled);
                return;
            }

            MdxProject project = getMdxProcessObject().getMdxProject();

            // A running design study disables the action; otherwise one computable surrogate is
            // enough to enable it.
            if (!project.getDesignStudyManager().isRunning() && canComputeSurrogates(surrogateManager))
            {
                super.setEnabled(enabled);
            }
            else
            {
                super.setEnabled(!enabled);
            }
        }
    }

    /**
     * Any, not all: the method returns true at the first surrogate that can compute. With three
     * surrogates where only the second can compute, the result is true.
     */
    private boolean canComputeSurrogates(MdxSurrogateManager surrogateManager)
    {
        for (MdxSurrogate surrogate : surrogateManager.getObjects())
        {
            if (surrogate.canCompute())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void performAction()
    {
        MdxSurrogateManager surrogateManager = (MdxSurrogateManager) lookupObject(MdxSurrogateManager.class);
        ComputeAllSurrogateOperation op = new ComputeAllSurrogateOperation(getMdxProcessObject(), surrogateManager);
        op.execute();
    }

    @StarOperation(title = "Computing Surrogate(s) ...")
    private class ComputeAllSurrogateOperation extends MdxLockOperation
    {
        private MdxSurrogateManager surrogateManager;

        public ComputeAllSurrogateOperation(MdxProcessObject mdxDataObj, MdxSurrogateManager surrogateManager)
        {
            super(mdxDataObj);
            this.surrogateManager = surrogateManager;
        }

        @Override
        protected void start()
        {
            super.start();
            startTask();
        }

        @Override
        protected void finish()
        {
            stopTask();
            super.finish();
        }

        @Override
        protected void performAction()
        {
            // Connection is checked only when the operation runs, not in setEnabled, so an enabled
            // action can still do nothing.
            if (surrogateManager != null && surrogateManager.isConnected())
            {
                surrogateManager.computeAll();
            }
        }
    }

}
