/*
 * Stops all running studies through the MdxStopAllStudiesCookie held by the process object; the
 * action is enabled only while that cookie exists and the process object is not exiting.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxProcessObject;

@StarAction(display="Stop All Studies")
public class MdxDesignStudyStopAllAction extends MdxActiveProjectAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        MdxProcessObject    mpo = getMdxProcessObject();
        super.setEnabled(mpo != null &&
            mpo.getCookie(MdxStopAllStudiesCookie.class) != null &&
            !mpo.isExiting());
    }

    public void performAction()
    {
        MdxProcessObject    mpo = getMdxProcessObject();
        if(mpo != null)
        {
            MdxStopAllStudiesCookie sc =
                (MdxStopAllStudiesCookie)mpo.getCookie(MdxStopAllStudiesCookie.class);
            if(sc != null)
            {
                // stop removes the cookie first, so updateActions disables this action before
                // observers receive the interrupt tagged with this class's simple name.
                sc.stop();
                mpo.updateActions();
                sc.broadcastInterrupt(MdxDesignStudyStopAllAction.class.getSimpleName());
            }
        }
    }
}
