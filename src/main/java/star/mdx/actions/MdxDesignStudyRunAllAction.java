/*
 * Runs every design study in the project's study manager as one background operation.
 * performAction opens output tables for all of the manager's studies before executing the
 * RunAllOperation, which calls runAllDesignStudy once; on error all of the manager's studies are
 * passed to vaidateOnError.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.locale.annotation.StarOperation;
import star.mdx.MdxDesignStudyManager;
import star.mdx.MdxProcessObject;

@StarAction(display="Run All Studies")
public class MdxDesignStudyRunAllAction extends MdxDesignStudyIterationAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        // Enable requests are checked against the inherited shouldEnable, which, unlike the
        // single-study run action, adds no selection test here.
        if(enabled)
            super.setEnabled(shouldEnable());
        else
            super.setEnabled(enabled);
    }

    public void performAction()
    {
        MdxDesignStudyManager   studyManager =
            getMdxProcessObject().getMdxProject().getDesignStudyManager();

        RunAllOperation op = new RunAllOperation(getMdxProcessObject(),studyManager);

        openOutputTables(studyManager.getObjects());
        op.execute();
    }

    @StarOperation(title="Running all design studies ...")
    private class RunAllOperation extends MdxDesignStudyIterationOperation
    {
        private MdxDesignStudyManager   studyManager;
    
        public RunAllOperation(MdxProcessObject mdxDataObj, MdxDesignStudyManager manager)
        {
            super(mdxDataObj);
            studyManager = manager;
        }

        protected void performAction()
        {
            // A null manager makes the operation do nothing, without even calling startOperation.
            if(studyManager != null)
            {
                startOperation();
                studyManager.runAllDesignStudy();
            }
        }
    
        @Override
        protected void onError(Exception e)
        {
            super.onError(e);
            MdxDesignStudyRunAllAction.this.vaidateOnError(studyManager.getObjects());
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
