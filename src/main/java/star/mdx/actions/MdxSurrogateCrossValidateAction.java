/*
 * Enables and runs cross validation of the surrogates currently selected in the lookup. setEnabled
 * allows the action only when a project exists, no design study is running and every selected
 * surrogate is computed. performAction wraps the selection in a lock operation whose start and
 * finish put a task around the work. A single surrogate cross-validates itself, while several are
 * handed together to the surrogate manager of the first one.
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

@StarAction(display = "Cross Validate")
public class MdxSurrogateCrossValidateAction extends MdxActiveProjectAction implements MdxSurrogateAction {

    /**
     * An enable request is turned into false when canCrossValidate fails. With no project, or with
     * a null or empty selection, the current state is left unchanged.
     */
    public void setEnabled(boolean enable) {
        if (!enable) {
            super.setEnabled(enable);
        } else {
            Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
            MdxProject project = getMdxProcessObject().getMdxProject();
            if (project != null && (surrogates != null && !surrogates.isEmpty())) {
                if (canCrossValidate(surrogates, project)) {
                    super.setEnabled(enable);
                } else {
                    super.setEnabled(!enable);
                }
            }
        }
    }

    /**
     * Returns false while the project's design study manager is running, and also as soon as any
     * surrogate is not yet computed. An empty collection passes.
     */
    private static boolean canCrossValidate(Collection<MdxSurrogate> surrogates, MdxProject project) {
        MdxDesignStudyManager studyManager = project.getDesignStudyManager();
        if ((studyManager != null) && studyManager.isRunning()) {
            return false;
        }

        for (MdxSurrogate surrogate : surrogates) {
            if (!surrogate.isComputed()) {
                return false;
            }
        }

        return true;
    }

    public void performAction() {
        Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
        CrossValidateSurrogateOperation op = new CrossValidateSurrogateOperation(getMdxProcessObject(), surrogates);
        op.execute();
    }

    @StarOperation(title = "Cross validating Surrogate(s) ...")
    private class CrossValidateSurrogateOperation extends MdxLockOperation {

        private Collection<MdxSurrogate> surrogates;

        public CrossValidateSurrogateOperation(MdxProcessObject mdxDataObj, Collection<MdxSurrogate> surrogates) {
            super(mdxDataObj);
            this.surrogates = surrogates;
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
         * A size of one takes the surrogate's own path. With two or more, the manager of the first
         * element is taken to own them all and receives a copied list.
         */
        protected void performAction() {
            if (surrogates != null && !surrogates.isEmpty()) {
                MdxSurrogate surrogate = surrogates.iterator().next();
                if (surrogates.size() == 1) {
                    surrogate.crossValidate();
                } else {
                    surrogate.getSurrogateManager().crossValidateSurrogates(new ArrayList<>(surrogates));
                }
            }
        }
    }

}
