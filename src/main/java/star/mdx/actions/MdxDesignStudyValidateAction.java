/*
 * Validates the selected design studies under MdxLockOperation, allowed only when none of them is
 * running or waiting. The operation's start and finish wrap performAction with startTask and
 * stopTask. performAction validates each study and activates the process object's validation tab
 * if any of them fails.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

@StarAction(display="Validate Study")
public class MdxDesignStudyValidateAction extends MdxActiveProjectAction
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
                // Both negative branches pass !enabled, which is false because enabled is true at
                // this point.
                if(canValidateStudies(studies))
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
    
        ValidateStudyOperation  op = new ValidateStudyOperation(getMdxProcessObject(),studies);
        op.execute();
    }
    
    
    private static boolean canValidateStudies(Collection<MdxDesignStudy> studies)
    {
        boolean canValidate = true;
        for(MdxDesignStudy study: studies)
        {
            // Breaks at the first running or waiting study; an empty collection returns false
            // through the final check.
            canValidate &= (!study.isRunning() && !study.isWaiting());
            if(!canValidate)
                break;
        }
    
        return canValidate && !studies.isEmpty();
    }

    @StarOperation(title="Validating Design Study ...")
    private class ValidateStudyOperation extends MdxLockOperation
    {
        private Collection<MdxDesignStudy>  studies;

        public ValidateStudyOperation(MdxProcessObject mdxDataObj, Collection<MdxDesignStudy> designStudies)
        {
            super(mdxDataObj);
            studies = designStudies;
        }
    
        @Override
        protected void start()
        {
            // The task is started after the base start and stopped before the base finish, so its
            // lifetime nests inside the base operation's.
            super.start();
            startTask();
        }

        @Override
        protected void finish()
        {
            stopTask();
            super.finish();
        }

        protected void performAction()
        {
            boolean hasValidationErrors = false;
            // The flag is set without breaking out, so every non-null study is validated even
            // after an earlier one fails; null entries are skipped.
            for(MdxDesignStudy study: studies)
                if(study != null && !study.validate(true))
                    hasValidationErrors = true;
        
            if(hasValidationErrors)
                getMdxProcessObject().activateValidationTab();
        }
    }
}
