/*
 * Stops the selected design studies and, when nothing in the project is left to stop, retires the
 * global stop-all state. The action is enabled only if every selected study is running or waiting
 * and has no interruption already requested. performAction passes the selection to the manager's
 * stopStudies, then scans all project studies, finishing the MdxStopAllStudiesCookie and
 * refreshing actions once none is stoppable.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

@StarAction(display="Stop Study")
public class MdxDesignStudyStopAction extends MdxProjectAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        if(!enabled)
            super.setEnabled(enabled);
        else
        {
            Collection<MdxDesignStudy>  studies = lookupObjects(MdxDesignStudy.class);
        
            if(!studies.isEmpty())
            {
                // Both the non-stoppable and the empty-selection branches pass !enabled, which is
                // false here because enabled is true.
                if(canStopStudies(studies))
                    super.setEnabled(enabled);
                else
                    super.setEnabled(!enabled);
            }
            else
                super.setEnabled(!enabled);
        }
    }
    
    public void performAction()
    {
        Collection<MdxDesignStudy>  studies = lookupObjects(MdxDesignStudy.class);
        
        if(!studies.isEmpty())
        {
            MdxDesignStudyManager   manager =
                getMdxProcessObject().getMdxProject().getDesignStudyManager();
            
            manager.stopStudies(new ArrayList<>(studies));
            updateStopAllAction();
        }
    }

    private boolean canStopAStudy(MdxDesignStudy study)
    {
        // A study that already has an interruption requested no longer counts as stoppable, so
        // selecting it does not enable the action again.
        return ((study.isRunning() || study.isWaiting()) && !study.isInterruptionRequested());
    }
    
    private boolean canStopStudies(Collection<MdxDesignStudy> studies)
    {
        boolean canStop = true;
        for(MdxDesignStudy study: studies)
        {
            canStop &= canStopAStudy(study);
            if(!canStop)
                break;
        }
        
        // The loop stops at the first study that cannot be stopped; an empty selection gives false
        // even though the loop leaves canStop true.
        return canStop && !studies.isEmpty();
    }
    
    private void updateStopAllAction()
    {
        MdxProcessObject    mpo = getMdxProcessObject();
        if(mpo != null)
        {
            //scan remaining studies for stoppability
            boolean disableStopAll = true;
            for(MdxDesignStudy s: mpo.getMdxProject().getDesignStudyManager().getDesignStudies())
            {
                if(canStopAStudy(s))
                {
                    disableStopAll = false;
                    break;
                }
            }

            //disable global stop if there are no stoppable studies
            if(disableStopAll)
            {
                // Finishing the cookie removes it from the process object, so after updateActions
                // the stop-all action, which checks for that cookie, ends up disabled.
                MdxStopAllStudiesCookie sc =
                    (MdxStopAllStudiesCookie)mpo.getCookie(MdxStopAllStudiesCookie.class);
                if(sc != null)
                    sc.finish();
                mpo.updateActions();
            }
        }
    }
}
