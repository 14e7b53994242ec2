/*
 * Reruns the designs selected in the active top component, all of which must belong to one design
 * study. Enablement is recomputed each time the framework asks to turn the action on: an empty
 * selection, or designs spread over more than one study, disables it. performAction takes the
 * study from the first design, opens that study's output tables and executes a RunOperation.
 * RunOperation calls startOperation and then hands a list copy of the designs to the study's
 * rerunDesigns; on error the study goes to vaidateOnError after the inherited handling.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

/**
 * This action reruns the selected designs and initiates the iteration loop.
 */
@StarAction(display = "Rerun Designs")
public class MdxDesignRerunAction extends MdxDesignStudyIterationAction {

    /**
     * {@inheritDoc}
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Only a request to enable is checked against the selection; a request to disable is
        // passed straight through.
        if (enabled) {
            super.setEnabled(shouldEnable());
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    protected boolean shouldEnable() {
        Collection<MdxDesign> designs =
                MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));

        if (designs.isEmpty()) {
            return false;
        }

        // Designs are mapped to their owning study and collected into a set, so shared studies
        // collapse; three designs where two sit in study A and one in study B give a set of size
        // 2, which disables the action.
        Collection<MdxDesignStudy> studies =
                designs.stream().map(d -> d.getDesignManager().getDesignStudy()).collect(Collectors.toSet());

        if (studies.size() > 1) {
            return false;
        }

        // The inherited check decides only once the single-study rule holds.
        return super.shouldEnable();
    }

    /**
     * {@inheritDoc}
     */
    public void performAction() {
        Collection<MdxDesign> designs =
                MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));

        // Without this guard, iterator().next() below would throw NoSuchElementException on an
        // empty selection.
        if (designs.isEmpty()) {
            return;
        }

        // shouldEnable only allows a selection with one shared study, so the first design's study
        // stands for all of them.
        MdxDesignStudy study =
                designs.iterator().next().getDesignManager().getDesignStudy();
        RunOperation op = new RunOperation(getMdxProcessObject(), study, designs);

        openOutputTables(Collections.singletonList(study));
        op.execute();
    }

    /**
     * Captures the study and designs at construction, so performAction and onError work on the
     * same study.
     */
    @StarOperation(title = "Running Selected Designs ...")
    private class RunOperation extends MdxDesignStudyIterationOperation {
        private Collection<MdxDesign> designs;
        private MdxDesignStudy study;

        public RunOperation(MdxProcessObject mdxDataObj, MdxDesignStudy study,
                Collection<MdxDesign> designs) {
            super(mdxDataObj);
            this.designs = designs;
            this.study = study;
        }

        /**
         * {@inheritDoc}
         */
        protected void performAction() {
            startOperation();
            // A new ArrayList copy is passed, so the study receives a List built from this
            // operation's collection.
            study.rerunDesigns(new ArrayList<MdxDesign>(designs));
        }

        @Override
        protected void onError(Exception e) {
            // The inherited error handling runs first, then vaidateOnError is called with a
            // one-element list holding the study.
            super.onError(e);
            vaidateOnError(Collections.singletonList(study));
        }
    }
}
