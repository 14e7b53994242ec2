/*
 * Connects a job manager for each selected MdxJobManagerResource and records the resulting
 * connection on it.
 */
package star.mdx.actions;

import java.util.Collection;

import star.coremodule.ApplicationManager;
import star.locale.annotation.StarAction;
import star.mdx.MdxJobManagerResource;
import star.resourceclient.ResourceManagerConnection;
import star.resourceclient.ResourceManagerConnectionManager;

@StarAction(display="New...")
public class MdxJobManagerNewAction extends MdxActiveProjectAction
{
    public void performAction()
    {
        Collection<MdxJobManagerResource>   Settings = lookupObjects(MdxJobManagerResource.class);
    
        for(MdxJobManagerResource setting: Settings)
        {
            ResourceManagerConnection conn = createJobManager(setting);
        
            // A null connection leaves the setting untouched; otherwise the key is stored only if
            // it differs, and the cached submission templates are always reset.
            if(conn != null && !setting.getJobManagerKey().equals(conn.getKey()))
                setting.setJobManagerKey(conn.getKey());
            if(conn != null)
                setting.resetCachedSubmissionTemplates();
        }
    }
    
    /**
     * Protected so subclasses can change how the connection is made; here it connects through the
     * shared connection manager for the setting's root object.
     */
    protected ResourceManagerConnection createJobManager(MdxJobManagerResource setting)
    {
        return ResourceManagerConnectionManager.getInstance().connect(
                null,
                ApplicationManager.getSingleton().getRootObject(setting));
    }
}
