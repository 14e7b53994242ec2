/*
 * Updates results for the selected design sets in their shared design study. The enablement check
 * matches the rerun action: at least one selected set must hold designs and all sets must come
 * from one study before the inherited check decides. performAction also asks
 * canUpdateDesignSetResults with a list copy of the sets and does nothing if it returns false.
 * Otherwise it opens the design set output table and executes an operation that calls
 * startOperation and then the study's updateDesignSetResults.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

@StarAction(display = "Update Results")
public class MdxDesignSetUpdateResultsAction extends MdxUpdateResultsAction {

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Disable requests pass through unchecked; enable requests are decided by shouldEnable.
        if (enabled) {
            super.setEnabled(shouldEnable());
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    protected boolean shouldEnable() {
        Collection<MdxDesignSet> designSets = lookupObjects(MdxDesignSet.class);

        // An empty selection, or one where every set has zero designs, fails here because anyMatch
        // finds no match.
        if (!designSets.stream().anyMatch(s -> s.getNumDesigns() > 0)) {
            return false;
        }

        // Sets A and B from study S plus set C from study T collect to {S, T}, size 2, which
        // disables the action.
        Collection<MdxDesignStudy> studies =
                designSets.stream().map(s -> s.getDesignStudy()).collect(Collectors.toSet());

        if (studies.size() > 1) {
            return false;
        }

        return super.shouldEnable();
    }

    public void performAction() {
        Collection<MdxDesignSet> designSets = lookupObjects(MdxDesignSet.class);

        if (designSets.isEmpty()) {
            return;
        }

        MdxDesignStudy study = designSets.iterator().next().getDesignStudy();
        // Unlike the rerun actions, a refusal here skips both opening the table and executing the
        // operation.
        if (canUpdateDesignSetResults(new ArrayList<>(designSets))) {
            MdxRunUpdateResultsOperation op =
                    new MdxRunUpdateResultsOperation(getMdxProcessObject(), study, designSets);
            // The table opened is for the design sets themselves, not the study's output tables.
            openDesignSetOutputTable(designSets);
            op.execute();
        }
    }

    @StarOperation(title = "Updating results for selected design sets ...")
    private class MdxRunUpdateResultsOperation extends MdxDesignStudyIterationOperation {
        private Collection<MdxDesignSet> designSets;
        private MdxDesignStudy study;

        public MdxRunUpdateResultsOperation(MdxProcessObject mdxDataObj, MdxDesignStudy study,
                Collection<MdxDesignSet> designSets) {
            super(mdxDataObj);
            this.designSets = designSets;
            this.study = study;
        }

        /**
         * {@inheritDoc}
         */
        protected void performAction() {
            startOperation();
            study.updateDesignSetResults(new ArrayList<MdxDesignSet>(designSets));
        }

        @Override
        protected void onError(Exception e) {
            // After the inherited handling, vaidateOnError receives a one-element list with the
            // study.
            super.onError(e);
            vaidateOnError(Collections.singletonList(study));
        }
    }
}
