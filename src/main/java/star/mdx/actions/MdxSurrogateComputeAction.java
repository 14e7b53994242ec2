/*
 * Computes the selected surrogates inside a project lock operation. setEnabled allows the action
 * only when there is a project, at least one surrogate is selected, no design study is running and
 * every selected surrogate reports that it can compute. performAction wraps the selection in an
 * operation that starts a task after the base start and stops it before the base finish. Inside,
 * one surrogate is computed directly, and several are handed to a manager in one call.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxSurrogate;

@StarAction(display = "Compute")
public class MdxSurrogateComputeAction extends MdxActiveProjectAction implements MdxSurrogateAction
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
            Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
            MdxProject project = getMdxProcessObject().getMdxProject();

            // In this branch enabled is true, so !enabled disables the action when there is no
            // project or no selection.
            if (project == null || surrogates == null || surrogates.isEmpty())
            {
                super.setEnabled(!enabled);
            }
            else if (canComputeSurrogates(surrogates, project))
            {
                super.setEnabled(enabled);
            }
            else
            {
                super.setEnabled(!enabled);
            }

        }
    }

    @Override
    public void performAction()
    {
        Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
        ComputeSurrogateOperation op = new ComputeSurrogateOperation(getMdxProcessObject(), surrogates);
        op.execute();
    }

    /**
     * Determine whether the provided surrogates can be computed
     *
     * @param surrogates
     *            a collection of surrogate model objects
     * @param project
     *            the project that owns the surrogates
     *
     * @return true if no design study is running and every surrogate
     *         indicates that it can compute; false otherwise
     */
    private static boolean canComputeSurrogates(Collection<MdxSurrogate> surrogates, MdxProject project)
    {
        MdxDesignStudyManager studyManager = project.getDesignStudyManager();

        // A missing study manager counts as not running; a running study blocks computing.
        if (studyManager != null && studyManager.isRunning())
        {
            return false;
        }

        // Every surrogate must agree. With surrogates A and B where only A can compute, the loop
        // returns false at B.
        for (MdxSurrogate surrogate : surrogates)
        {
            if (!surrogate.canCompute())
            {
                return false;
            }
        }

        return true;
    }

    @StarOperation(title = "Computing Surrogate(s) ...")
    private class ComputeSurrogateOperation extends MdxLockOperation
    {
        /**
         * Keeps the collection that performAction looked up when the operation was created.
         */
        private Collection<MdxSurrogate> surrogates;

        public ComputeSurrogateOperation(MdxProcessObject mdxDataObj, Collection<MdxSurrogate> surrogates)
        {
            super(mdxDataObj);
            this.surrogates = surrogates;
        }

        @Override
        protected void start()
        {
            // The task is started after the base start and stopped before the base finish, so it
            // stays within the operation's lifetime.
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
            if (surrogates != null && !surrogates.isEmpty())
            {
                // With more than one surrogate, the first one's manager computes the whole
                // selection, passed as a new ArrayList.
                MdxSurrogate surrogate = surrogates.iterator().next();
                if (surrogates.size() == 1)
                {
                    surrogate.compute();
                }
                else
                {
                    surrogate.getSurrogateManager().computeSurrogates(new ArrayList<MdxSurrogate>(surrogates));
                }
            }
        }
    }

}
