/*
 * Opens the surrogate manager's table view from the lookup, with enablement passed through
 * unchanged.
 */
package star.mdx.actions;

import star.locale.annotation.StarAction;
import star.mdx.MdxSurrogateManager;
import star.vis.EdtUtils;

@StarAction(display="Edit Surrogates...")
public class MdxEditSurrogatesInLayoutAction extends MdxProjectAction
{
    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
    }
    
    public void performAction()
    {
        // The manager is looked up inside the deferred runnable, on the event thread, not when the
        // action is invoked.
        EdtUtils.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                MdxSurrogateManager surrogateManager = lookupObject(MdxSurrogateManager.class);
                surrogateManager.openTableView();
            }
        });
    }
}
