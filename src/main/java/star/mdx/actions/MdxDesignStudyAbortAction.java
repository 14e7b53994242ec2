/*
 * Enables the abort action only when every selected design study is running or waiting and has no
 * abort already requested, and on perform hands the selected studies to the project's design study
 * manager to abort. After an abort, the static helper rescans every study in the project. If none
 * can still be aborted, it finishes the abort-all and stop-all cookies on the process object and
 * refreshes its actions.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

/**
 * Action which performs an Abort of the current running study.
 */
@StarAction(
display = "Abort Study"
)
public class MdxDesignStudyAbortAction extends MdxProjectAction {


    /**
     * Default Constructor.
     */
    public MdxDesignStudyAbortAction() {
    }

    /**
     * Enabled the Abort button if all selected design studies are running or
     * waiting and have no pending abort request.
     *
     * @param enabled Determine if the Action is enabled.
     */
    public void setEnabled(boolean enabled) {
        // A disable request passes straight through. An enable request is honoured only when the
        // lookup holds at least one study and canAbortStudies accepts them all; otherwise super
        // receives false.
        if (!enabled) {
            super.setEnabled(enabled);
        } else {
            Collection<MdxDesignStudy> studies = this.lookupObjects(MdxDesignStudy.class);
            if (!studies.isEmpty()) {
                if (canAbortStudies(studies)) {
                    super.setEnabled(enabled);
                } else {
                    super.setEnabled(!enabled);
                }
            } else {
                super.setEnabled(!enabled);
            }
        }
    }

    public void performAction() {
        Collection<MdxDesignStudy> studies = this.lookupObjects(MdxDesignStudy.class);
        performAbortAction(studies, this.getMdxProcessObject());
    }

    /**
     * Static so callers with their own study collection can reuse it. An empty collection does
     * nothing, not even the abort-all refresh, and the manager receives a new ArrayList holding
     * the studies.
     */
    public static void performAbortAction(Collection<MdxDesignStudy> studies, MdxProcessObject mpo) {
        if (!studies.isEmpty()) {
            MdxDesignStudyManager manager = mpo.getMdxProject().getDesignStudyManager();
            manager.abortStudies(new ArrayList<>(studies));
            updateAbortAllAction(mpo);
        }
    }

    private static boolean canAbortAStudy(MdxDesignStudy study) {
        return (study.isRunning() || study.isWaiting()) && !study.isAbortRequested();
    }
    /**
     * Stops at the first study that cannot be aborted. For an empty collection the loop leaves
     * canAbort true, so the final isEmpty check is what makes the result false.
     */
    private static boolean canAbortStudies(Collection<MdxDesignStudy> studies) {
        boolean canAbort = true;
        for (MdxDesignStudy study : studies) {
            canAbort &= canAbortAStudy(study);
            if (!canAbort) {
                break;
            }
        }
        return canAbort && !studies.isEmpty();
    }

    /**
     * A null process object skips the refresh. The flag turns false at the first study anywhere in
     * the project that could still be aborted, for example one still waiting without an abort
     * request, and then the cookies and actions are left as they are.
     */
    private static void updateAbortAllAction(MdxProcessObject mpo) {
        if (mpo != null) {
            boolean disableAbortAll = true;
            for (MdxDesignStudy s : mpo.getMdxProject().getDesignStudyManager().getDesignStudies()) {
                if (canAbortAStudy(s)) {
                    disableAbortAll = false;
                    break;
                }
            }
            if (disableAbortAll) {
                MdxAbortAllStudiesCookie ac = mpo.getCookie(MdxAbortAllStudiesCookie.class);
                if (ac != null) {
                    ac.finish();
                }
                MdxStopAllStudiesCookie sc = mpo.getCookie(MdxStopAllStudiesCookie.class);
                if (sc != null) {
                    sc.finish();
                }
                mpo.updateActions();
            }
        }
    }
}
