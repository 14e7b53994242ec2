/*
 * Exports the single selected design study to HEEDS|post on the event dispatch thread. The action
 * is enabled only when exactly one study is selected and it either supports live update, or has
 * designs while its study collection is not running.
 */
package star.mdx.actions;

import java.util.Collection;

import star.locale.annotation.StarAction;
import star.mdx.MdxDesignStudy;
import star.vis.EdtUtils;

@StarAction(display="Open in HEEDS|post...", hint="Opening study results in HEEDS|post")
public class MdxHeedsPostExportAction extends MdxActiveProjectAction
{
    /**
     * Passed as the launch flag to exportToHeedsPost on every export; the shown code never changes
     * it.
     */
    private boolean launchHEEDSPost = true;
    
    @Override
    public void setEnabled(boolean enabled)
    {
        Collection<MdxDesignStudy>  studies = lookupObjects(MdxDesignStudy.class);
        
        if(studies.size() == 1)
        {
            MdxDesignStudy  study = studies.iterator().next();
            boolean         enable =
                study.canHaveHeedsPostLiveUpdate() ||
                (!study.getDesigns().isEmpty() && !study.getDesignStudies().isRunning());
            super.setEnabled(enable);
        }
        else
            super.setEnabled(false);
    }
    
    public void performAction()
    {
        MdxDesignStudy study = lookupObject(MdxDesignStudy.class);
        // A null lookup result skips the export entirely.
        if(study != null)
            EdtUtils.invokeLater(new Runnable()
            {
                @Override
                public void run()
                {
                    study.exportToHeedsPost(launchHEEDSPost);
                }
            });
    }
}
