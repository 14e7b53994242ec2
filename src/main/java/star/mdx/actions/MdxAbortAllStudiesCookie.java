/*
 * Aborts every design study of the MDX project when this interrupt cookie's specific stop step
 * runs.
 */
package star.mdx.actions;

import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

public class MdxAbortAllStudiesCookie extends MdxInterruptCookie
{
    public MdxAbortAllStudiesCookie(MdxProcessObject mpo) {
        super(mpo);
    }

    @Override
    public void stopSpecific()
    {
        // If the process object or project is null, the chain throws; the exception is caught, so
        // the stop does nothing.
        try {
            MdxDesignStudyManager studies = getMdxProcessObject().getMdxProject().getDesignStudyManager();
            if(studies!=null) {
                studies.abortAllDesignStudy();
            }
        }
        catch(NullPointerException npe) {}
    }
}
