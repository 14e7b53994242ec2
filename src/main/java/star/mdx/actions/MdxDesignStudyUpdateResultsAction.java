/*
 * Refreshes results for the selected design studies in a background operation, extending
 * MdxUpdateResultsAction for enablement and the per-study canUpdateStudyResults check. Enablement
 * needs at least one selected study that has designs. performAction runs only if every selected
 * study passes the check, then opens output tables and executes an operation that passes a copy of
 * the selection to updateStudyResults on the first study's getDesignStudies object.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

@StarAction(display="Update Results")
public class MdxDesignStudyUpdateResultsAction extends MdxUpdateResultsAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        if(enabled)
            super.setEnabled(shouldEnable());
        else
            super.setEnabled(enabled);
    }
    
    
    @Override
    protected boolean shouldEnable()
    {
        Collection<MdxDesignStudy>  designStudies = lookupObjects(MdxDesignStudy.class);
    
        // For example, two selected studies with zero and three designs enable the action, while a
        // selection with no designs at all, or no selection, disables it before the base checks
        // run.
        if(!designStudies.stream().anyMatch(s -> s.getDesigns().getObjects().size() > 0) )
            return false;
    
        return super.shouldEnable();
    }
    
    
    public void performAction()
    {
        Collection<MdxDesignStudy> designStudies = lookupObjects(MdxDesignStudy.class);

        if(designStudies.isEmpty())
            return;

        // A single study that fails canUpdateStudyResults cancels the whole action; no partial
        // update is started.
        for(MdxDesignStudy study: designStudies)
            if(!canUpdateStudyResults(study))
                return;

        MdxRunUpdateResultsOperation    op = new MdxRunUpdateResultsOperation(getMdxProcessObject(),designStudies);
        openOutputTables(designStudies);
        op.execute();
    }
    
    @StarOperation(title="Updating results for selected design studies ...")
    private class MdxRunUpdateResultsOperation extends MdxDesignStudyIterationOperation
    {
        private Collection<MdxDesignStudy> designStudies;
    
        public MdxRunUpdateResultsOperation(MdxProcessObject mdxDataObj, Collection<MdxDesignStudy> designStudies)
        {
            super(mdxDataObj);
            this.designStudies = designStudies;
        }

        protected void performAction()
        {
            if(!designStudies.isEmpty())
            {
                startOperation();
                MdxDesignStudy  study = designStudies.iterator().next();
                study.getDesignStudies().updateStudyResults(new ArrayList<>(designStudies));
            }
        }
    
        @Override
        protected void onError(Exception e)
        {
            super.onError(e);
            MdxDesignStudyUpdateResultsAction.this.vaidateOnError(designStudies);
        }
    }
}
