/*
 * Clears every design study in the active project after a yes/no confirmation. Enabling requires a
 * process object with a project, a design study manager holding at least one study, and a manager
 * that is not running. The clearing runs inside a lock operation, which calls the manager's
 * clearAllDesignStudy and does nothing if it was given a null manager.
 */
package star.mdx.actions;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

/**
 * Updates notebook UI when all DoE studies are requested to be cleared.
 */
@StarAction(display = "Clear All Studies" 
)
public class MdxDesignStudyClearAllAction extends MdxActiveProjectAction {

    /**
     * Default constructor.
     */
    public MdxDesignStudyClearAllAction() {
    }

    /**
     * Enabled the Clear all study when design studies exist and none is
     * running.
     *
     * @param enabled boolean indicating if the action can be enabled.
     */
    public void setEnabled(boolean enabled) {
        // A null process object, project or manager, or a manager with no studies, disables the
        // action. Otherwise the action is enabled exactly when the manager is not running.
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            MdxProcessObject mpo = this.getMdxProcessObject();
            if (mpo != null && mpo.getMdxProject() != null) {
                MdxDesignStudyManager studies = mpo.getMdxProject().getDesignStudyManager();
                if (studies != null && !studies.getDesignStudies().isEmpty()) {
                    super.setEnabled(!studies.isRunning());
                } else {
                    super.setEnabled(!enabled);
                }
            } else {
                super.setEnabled(!enabled);
            }
        }
    }

    @StarField("Are you sure you want to clear all design studies ?")
    private static final String CLEAR_STUDIES_Q = Localizer.getField("CLEAR_STUDIES_Q");
    @StarField("Clear all Design Studies")
    private static final String CLEAR_STUDIES = Localizer.getField("CLEAR_STUDIES");

    public void performAction() {
        NotifyDescriptor d = new NotifyDescriptor.Confirmation(
                CLEAR_STUDIES_Q,
                CLEAR_STUDIES,
                NotifyDescriptor.YES_NO_OPTION
        );
        Object dialogResult = DialogDisplayer.getDefault().notify(d);
        if (NotifyDescriptor.YES_OPTION == dialogResult) {
            // The manager is looked up at confirmation time and handed to the operation, which
            // keeps that reference for its work.
            MdxDesignStudyManager studies = this.getMdxProcessObject().getMdxProject().getDesignStudyManager();
            clearOperation op = new clearOperation(this.getMdxProcessObject(), studies);
            op.execute();
        }
    }

    @StarOperation(title = "Clearing all design studies ...")
    private class clearOperation extends MdxLockOperation {

        private MdxDesignStudyManager studies;

        public clearOperation(MdxProcessObject mdxDataObj, MdxDesignStudyManager manager) {
            super(mdxDataObj);
            studies = manager;
        }

        protected void performAction() {
            if (studies != null) {
                studies.clearAllDesignStudy();
            }
        }

    }

}
