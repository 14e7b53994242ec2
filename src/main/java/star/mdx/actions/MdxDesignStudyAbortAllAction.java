package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxProcessObject;

/**
 * Action which performs an Abort of all running studies.
 */
@StarAction(
display = "Abort All Studies"
)
public class MdxDesignStudyAbortAllAction extends MdxActiveProjectAction {


    /**
     * Default Constructor.
     */
    public MdxDesignStudyAbortAllAction() {
    }
    
    /**
     * Enabled the abort button while an abort-all cookie is present and the
     * process is not exiting.
     * @param enabled is the action enabled?
     */
    public void setEnabled(boolean enabled) {
        MdxProcessObject mpo = this.getMdxProcessObject();
        super.setEnabled(mpo != null && mpo.getCookie(MdxAbortAllStudiesCookie.class) != null && !mpo.isExiting());
    }

    public void performAction() {
        performAbortAllStudies(this.getMdxProcessObject());        
    }
    
    public static void performAbortAllStudies(MdxProcessObject mpo) {
        if (mpo != null) {
            boolean broadcasted = false;
            MdxStopAllStudiesCookie sc = mpo.getCookie(MdxStopAllStudiesCookie.class);
            if (sc != null) {
                sc.finish();
                sc.broadcastInterrupt(MdxDesignStudyAbortAllAction.class.getSimpleName());
                broadcasted = true;
            }
            MdxAbortAllStudiesCookie ac = mpo.getCookie(MdxAbortAllStudiesCookie.class);
            if (ac != null) {
                ac.stop();
                if (!broadcasted) {
                    ac.broadcastInterrupt(MdxDesignStudyAbortAllAction.class.getSimpleName());
                }
            }
            mpo.updateActions();
        }
    }
}
