/*
 * Lets the user choose a reference simulation file and reads it into the reference simulation
 * manager under a root lock. performAction shows a modal file dialog, and only on OK looks up the
 * manager in the action's context, turns the chosen file into a relative path and runs the inner
 * operation. The operation's performAction hands that path to the manager, while its start and
 * finish overrides bracket the work with startTask and stopTask.
 */
package star.mdx.actions;

import java.io.File;

import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.coremodule.actions.NewObjectAction;
import star.coremodule.actions.RootLockOperation;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.locale.annotation.StarOperation;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProject;
import star.mdx.MdxReferenceSimulationManager;
import star.mdx.ui.dialogs.MdxOpenOptionsDialog;

@StarAction(display = "Read Reference Simulation...")
public class MdxReadReferenceSimulationAction extends NewObjectAction
{
    @StarField("Select Reference Simulation")
    public static final String SELECT_SIM = Localizer.getField("SELECT_SIM");

    public void performAction()
    {

        RootProcessObject rpo = getRootProcessObject();
        // Only an Mdx process object leads anywhere; the cast below assumes its root object is an
        // MdxProject.
        if (rpo instanceof MdxProcessObject)
        {
            MdxProject mdxproject = (MdxProject) rpo.getRootObject();
            MdxOpenOptionsDialog mdxOpenOptionsDialog = new MdxOpenOptionsDialog(mdxproject, SELECT_SIM, true, true);

            if (mdxOpenOptionsDialog.showModal() == MdxOpenOptionsDialog.DIALOGRESPONSEOK)
            {
                // If the context holds no manager, the chosen file is dropped without any message.
                MdxReferenceSimulationManager refSimManager = lookupObject(MdxReferenceSimulationManager.class);
                if (refSimManager != null)
                {
                    String fileName = mdxOpenOptionsDialog.getSimFileName();
                    // The absolute path from the dialog becomes a path relative to the root object
                    // that owns the manager, and the read uses that form.
                    fileName = RootObject.getInstance(refSimManager).getRelativePath(new File(fileName));
                    new MdxReadSimulationOperation(getRootProcessObject(), refSimManager, fileName).execute();
                }
            }
        }
    }

    @StarOperation(title = "Reading reference simulation ...")
    private class MdxReadSimulationOperation extends RootLockOperation
    {

        private final String simFile;
        private final MdxReferenceSimulationManager refSimMgr;

        public MdxReadSimulationOperation(RootProcessObject rpo, MdxReferenceSimulationManager refSimMgr, String simFile)
        {
            super(rpo);
            this.simFile = simFile;
            this.refSimMgr = refSimMgr;
        }

        @Override
        protected void start()
        {
            // The task starts after the base start and stops before the base finish, so it lies
            // inside whatever the base class brackets.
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
            refSimMgr.readReferenceSimulation(simFile);
        }

    }

}
