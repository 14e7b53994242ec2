/*
 * Recomputes metrics for the selected design studies in a background operation. performAction
 * returns early on an empty selection, opens output tables for the selection and executes the
 * operation. The operation hands a copy of every selected study to updateStudyMetrics on the
 * object reached through the first study's getDesignStudies; errors pass the selection to
 * vaidateOnError.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProcessObject;

@StarAction(display="Update Metrics")
public class MdxDesignStudyUpdateMetricsAction extends MdxDesignStudyIterationAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        // Enabling defers to the inherited shouldEnable; disabling always passes through.
        if(enabled)
            super.setEnabled(shouldEnable());
        else
            super.setEnabled(enabled);
    }
    
    public void performAction()
    {
        Collection<MdxDesignStudy> designStudies = lookupObjects(MdxDesignStudy.class);

        if(designStudies.isEmpty())
            return;

        MdxRunUpdateMetricsOperation    op = new MdxRunUpdateMetricsOperation(getMdxProcessObject(),designStudies);
        openOutputTables(designStudies);
        op.execute();
    }
    
    @StarOperation(title="Updating results for selected design studies ...")
    private class MdxRunUpdateMetricsOperation extends MdxDesignStudyIterationOperation
    {
        private Collection<MdxDesignStudy> designStudies;
    
        public MdxRunUpdateMetricsOperation(MdxProcessObject mdxDataObj, Collection<MdxDesignStudy> designStudies)
        {
            super(mdxDataObj);
            this.designStudies = designStudies;
        }

        protected void performAction()
        {
            if(!designStudies.isEmpty())
            {
                startOperation();
                // Only the first study's getDesignStudies object is used, but it receives the
                // whole selection in one call; with two selected studies, both go to the first
                // study's object.
                MdxDesignStudy  study = designStudies.iterator().next();
                study.getDesignStudies().updateStudyMetrics(new ArrayList<>(designStudies));
            }
        }
    
        @Override
        protected void onError(Exception e)
        {
            super.onError(e);
            MdxDesignStudyUpdateMetricsAction.this.vaidateOnError(designStudies);
        }
    }
}
