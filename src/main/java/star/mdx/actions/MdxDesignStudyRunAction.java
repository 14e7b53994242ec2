/*
 * Runs the design studies selected in the current lookup as a background operation, using the
 * shared iteration-action base for enablement, output tables and error handling. performAction
 * builds a RunOperation from the selection, opens output tables in the manager's child order, then
 * executes it. The operation runs one study directly or hands several to the study manager, and
 * afterwards refreshes the children of any selected StarBeanNode. On failure the same collection
 * of studies is passed to vaidateOnError.
 */
package star.mdx.actions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.openide.nodes.Node;

import star.coremodule.StarBeanNode;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

@StarAction(display="Run Study")
public class MdxDesignStudyRunAction extends MdxDesignStudyIterationAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        // Only an enable request is re-checked against shouldEnable; a disable request passes
        // straight through, so the action can always be turned off.
        if(enabled)
            super.setEnabled(shouldEnable());
        else
            super.setEnabled(enabled);
    }
    
    @Override
    protected boolean shouldEnable()
    {
        Collection<MdxDesignStudy>  studies = lookupObjects(MdxDesignStudy.class);
    
        // With no selected study the action stays disabled without consulting the base class
        // checks.
        if(studies.isEmpty())
            return false;
    
        return super.shouldEnable();
    }
    
    public void performAction()
    {
        Collection<MdxDesignStudy>  studies = lookupObjects(MdxDesignStudy.class);
    
        RunOperation op = new RunOperation(getMdxProcessObject(),studies);
    
        // The copy is sorted only for opening output tables; the operation keeps the unsorted
        // lookup collection.
        ArrayList<MdxDesignStudy>   sortedStudies = new ArrayList<>(studies);
        Collections.sort(sortedStudies,getMdxProcessObject().getMdxProject().getDesignStudyManager().getChildrenComparator());
    
        openOutputTables(sortedStudies);
        op.execute();
    }

    @StarOperation(title="Running design study ...")
    private class RunOperation extends MdxDesignStudyIterationOperation
    {
        private Collection<MdxDesignStudy>  studies;
    
        public RunOperation(MdxProcessObject mdxDataObj, Collection<MdxDesignStudy> designStudies)
        {
            super(mdxDataObj);
            studies = designStudies;
        }

        protected void performAction()
        {
            if(!studies.isEmpty())
            {
                startOperation();
    
                // Two or more studies go through the manager's runStudies with a copy of the
                // collection; exactly one is run directly.
                if(studies.size() > 1)
                {
                    MdxDesignStudyManager   manager =
                        getMdxProcessObject().getMdxProject().getDesignStudyManager();
                    manager.runStudies(new ArrayList<>(studies));
                }
                else
                    studies.iterator().next().runDesignStudy();
    
                // Selected nodes are looked up and their children refreshed only after the run
                // call has returned.
                Collection<Node>    activeNodes = MdxDesignStudyRunAction.this.lookupObjects(Node.class);
                for(Node node: activeNodes)
                    if(node instanceof StarBeanNode)
                        ((StarBeanNode)node).updateChildrenNodes();
            }
        }
    
        @Override
        protected void onError(Exception e)
        {
            super.onError(e);
            MdxDesignStudyRunAction.this.vaidateOnError(studies);
        }
    }
    
    protected String iconResource()
    {
        return "star/mdx/icons/explore.gif";
    }
    
    protected boolean useIcon()
    {
        return true;
    }
}
