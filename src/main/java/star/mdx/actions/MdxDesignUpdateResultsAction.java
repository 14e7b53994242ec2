/*
 * Refreshes results for selected designs that belong to one design study. Designs are filtered to
 * those of the active top component, and enablement requires at least one such design, all from
 * the same study. performAction takes that study from the first design, checks
 * canUpdateDesignResults, opens the study's output table and runs an operation that calls
 * updateDesignResults with a copy of the designs. On error only that study is passed to
 * vaidateOnError.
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

@StarAction(display="Update Results")
public class MdxDesignUpdateResultsAction extends MdxUpdateResultsAction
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
        Collection<MdxDesign>   designs =
            MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));
        
        if(designs.isEmpty())
            return false;
    
        // Collecting into a set collapses designs of the same study, so designs from studies A and
        // B give a set of size two and disable the action.
        Collection<MdxDesignStudy>  studies = designs.stream()
            .map(d -> d.getDesignManager().getDesignStudy())
            .collect(Collectors.toSet());
    
        if(studies.size() > 1)
            return false;
    
        return super.shouldEnable();
    }
    
    
    public void performAction()
    {
        Collection<MdxDesign>   designs =
            MdxTopComponentActionUtils.getActiveTopCompDesigns(lookupObjects(MdxDesign.class));

        if(designs.isEmpty())
            return;

        // Taking the study from the first design relies on the single-study rule that shouldEnable
        // checks.
        MdxDesignStudy  study = designs.iterator().next().getDesignManager().getDesignStudy();

        if(!canUpdateDesignResults(new ArrayList<>(designs)))
            return;

        MdxRunUpdateResultsOperation    op = new MdxRunUpdateResultsOperation(getMdxProcessObject(),study,designs);
        openOutputTables(Collections.singletonList(study));
        op.execute();
    }
    
    @StarOperation(title="Updating results for selected designs ...")
    private class MdxRunUpdateResultsOperation extends MdxDesignStudyIterationOperation
    {
        private Collection<MdxDesign>   designs;
        private MdxDesignStudy          study;
    
        public MdxRunUpdateResultsOperation(MdxProcessObject mdxDataObj, MdxDesignStudy study, Collection<MdxDesign> designs)
        {
            super(mdxDataObj);
            this.designs = designs;
            this.study = study;
        }

        protected void performAction()
        {
            // Unlike the study operations, there is no empty check here; performAction returns
            // before creating the operation when no design is selected.
            startOperation();
            study.updateDesignResults(new ArrayList<>(designs));
        }
    
        @Override
        protected void onError(Exception e)
        {
            super.onError(e);
            MdxDesignUpdateResultsAction.this.vaidateOnError(Collections.singletonList(study));
        }
    }
}
