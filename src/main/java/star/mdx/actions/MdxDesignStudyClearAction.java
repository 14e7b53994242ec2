/*
 * Clears selected design studies after the user confirms with a yes/no dialog. The action is
 * enabled only when at least one study is selected and the project's design study manager is not
 * running. On a yes answer a lock operation first clears any open design set table views that
 * belong to a selected study, then clears the studies themselves. Several studies go through the
 * manager in one call, while a single study clears itself directly, and the operation brackets
 * this work with startTask and stopTask.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.windows.TopComponent;

import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;
import star.mdx.ui.MdxDesignSetView;

/**
 * Update notebook UI when a Clear DoE study is requested.
 */
@StarAction(display = "Clear Study")
public class MdxDesignStudyClearAction extends MdxActiveProjectAction {

    /**
     * Default constructor.
     */
    public MdxDesignStudyClearAction() {
    }

    /**
     * Enable the clear button when design studies are selected and the
     * design study manager is not running.
     *
     * @param enabled requested enabled state
     */
    public void setEnabled(boolean enabled) {
        // A disable request passes through unchanged. An enable request ends as false when nothing
        // is selected or when the manager is running.
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            Collection<MdxDesignStudy> studies = this.lookupObjects(MdxDesignStudy.class);
            if (!studies.isEmpty()) {
                if (this.getMdxProcessObject().getMdxProject().getDesignStudyManager().isRunning()) {
                    super.setEnabled(!enabled);
                } else {
                    super.setEnabled(enabled);
                }
            } else {
                super.setEnabled(!enabled);
            }
        }
    }

    /**
     * Singular and plural prompt pairs; performAction picks the plural pair when more than one
     * study is selected.
     */
    @StarField("Are you sure you want to clear this design study ?")
    private static final String CLEAR_STUDY_Q = Localizer.getField("CLEAR_STUDY_Q");
    @StarField("Clear Design Study")
    private static final String CLEAR_STUDY = Localizer.getField("CLEAR_STUDY");

    @StarField("Are you sure you want to clear selected design studies ?")
    private static final String CLEAR_STUDIES_Q = Localizer.getField("CLEAR_STUDIES_Q");
    @StarField("Clear selected Design Studies")
    private static final String CLEAR_STUDIES = Localizer.getField("CLEAR_STUDIES");

    public void performAction() {
        Collection<MdxDesignStudy> studies = this.lookupObjects(MdxDesignStudy.class);
        // With exactly one study the singular prompt and title are used, and with two or more the
        // plural ones; an empty selection also gets the singular wording.
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(
                studies.size() > 1 ? CLEAR_STUDIES_Q : CLEAR_STUDY_Q,
                studies.size() > 1 ? CLEAR_STUDIES : CLEAR_STUDY,
                NotifyDescriptor.YES_NO_OPTION
        );
        Object dialogResult = DialogDisplayer.getDefault().notify(d);
        // Any answer other than yes, including closing the dialog, leaves the studies untouched.
        if (NotifyDescriptor.YES_OPTION == dialogResult) {
            ClearStudyOperation op = new ClearStudyOperation(this.getMdxProcessObject(), studies);
            op.execute();
        }
    }

    @StarOperation(title = "Clearing design study ...")
    private class ClearStudyOperation extends MdxLockOperation {

        /**
         * Set once by the constructor, so the operation works on the studies that were selected
         * when the user confirmed.
         */
        private Collection<MdxDesignStudy> studies;

        public ClearStudyOperation(MdxProcessObject mdxDataObj, Collection<MdxDesignStudy> designStudies) {
            super(mdxDataObj);
            studies = designStudies;
        }

        /**
         * startTask runs after the superclass start, and finish mirrors this by calling stopTask
         * before the superclass finish, so the task lies inside the lock operation's lifetime.
         */
        protected void start() {
            super.start();
            startTask();
        }

        protected void finish() {
            stopTask();
            super.finish();
        }

        protected void performAction() {
            if (!studies.isEmpty()) {
                // The open table views are cleared first, before any study data is cleared.
                clearOpenTableViews();
                if (studies.size() > 1) {
                    MdxDesignStudyManager manager = this.getMdxProcessObject().getMdxProject().getDesignStudyManager();
                    // Two or more studies go to the manager together, passed as a new ArrayList.
                    manager.clearStudies(new ArrayList(studies));
                } else {
                    // Exactly one study is cleared on the study object itself, without going
                    // through the manager.
                    studies.iterator().next().clearDesignStudy();
                }
            }
        }

        /**
         * Scans every opened window. Only layout windows whose view is an MdxDesignSetView and
         * whose design set belongs to one of the selected studies, as decided by the collection's
         * contains, have their view cleared; all other windows are skipped.
         */
        private void clearOpenTableViews() {
            if (!studies.isEmpty()) {
                Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
                for (TopComponent tc : tcs) {
                    if (tc != null && tc instanceof LayoutTopComponent) {
                        LayoutTCView view = ((LayoutTopComponent) tc).getView();
                        if (view instanceof MdxDesignSetView) {
                            MdxDesignSetView dsv = (MdxDesignSetView) view;
                            if (studies.contains(dsv.getDesignSet().getDesignStudy())) {
                                dsv.clearView();
                            }
                        }
                    }
                }
            }
        }
    }
}
