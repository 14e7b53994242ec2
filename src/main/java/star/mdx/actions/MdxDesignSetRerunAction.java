/*
 * Reruns the selected design sets and their designs through their shared design study. Enablement
 * needs at least one selected set with designs and all selected sets belonging to one study before
 * the inherited check decides. performAction takes the study from the first set, opens its output
 * tables and executes a RunOperation, which calls startOperation and then passes a list copy of
 * the sets to rerunDesignSets. Errors go through the inherited handler and then vaidateOnError for
 * that study.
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

/**
 * This action reruns the selected design sets and the designs they contain and initiates the
 * iteration loop.
 * 
 * 
 */
@StarAction(display = "Rerun Designs")
public class MdxDesignSetRerunAction extends MdxDesignStudyIterationAction {

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only enable requests are checked against the selection; disable requests pass straight
        // through.
        if (enabled) {
            super.setEnabled(shouldEnable());
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    protected boolean shouldEnable() {
        Collection<MdxDesignSet> designSets = lookupObjects(MdxDesignSet.class);

        // anyMatch on an empty selection yields false, so no selection disables the action, as
        // does one where every set is empty; a single non-empty set is enough even if others have
        // zero designs.
        if (!designSets.stream().anyMatch(s -> s.getNumDesigns() > 0)) {
            return false;
        }

        // Collecting into a set collapses sets that share a study; two sets from one study give
        // size 1 and stay enabled.
        Collection<MdxDesignStudy> studies =
                designSets.stream().map(s -> s.getDesignStudy()).collect(Collectors.toSet());

        if (studies.size() > 1) {
            return false;
        }

        return super.shouldEnable();
    }

    public void performAction() {
        Collection<MdxDesignSet> designSets = lookupObjects(MdxDesignSet.class);

        // Guards iterator().next() below against an empty selection.
        if (designSets.isEmpty()) {
            return;
        }

        // shouldEnable allows only one shared study, so the first set's study stands for all of
        // them.
        MdxDesignStudy study = designSets.iterator().next().getDesignStudy();
        RunOperation op = new RunOperation(getMdxProcessObject(), study, designSets);

        openOutputTables(Collections.singletonList(study));
        op.execute();
    }

    @StarOperation(title = "Running Selected Designs ...")
    private class RunOperation extends MdxDesignStudyIterationOperation {
        private Collection<MdxDesignSet> designSets;
        private MdxDesignStudy study;

        public RunOperation(MdxProcessObject mdxDataObj, MdxDesignStudy study,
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
            // The list copy is built after the inherited start step, so the rerun always follows
            // startOperation.
            study.rerunDesignSets(new ArrayList<MdxDesignSet>(designSets));
        }

        @Override
        protected void onError(Exception e) {
            super.onError(e);
            vaidateOnError(Collections.singletonList(study));
        }
    }
}
