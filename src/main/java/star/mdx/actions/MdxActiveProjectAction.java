/*
 * Abstract base for MDX actions tied to the active root process. It enables only when that root is
 * an MDX process object, and it offers helpers to reach that object and to select nodes in its
 * tree view. Subclasses use getMdxProcessObject, which returns null rather than throwing when the
 * active root is of another kind.
 */
package star.mdx.actions;

import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.coremodule.RootProcessObject;
import star.coremodule.actions.ActiveRootAction;
import star.coremodule.ui.RootObjectView;
import star.mdx.MdxProcessObject;
import star.vis.EdtUtils;

public abstract class MdxActiveProjectAction extends ActiveRootAction
{
//--------------------------------------------------------------------------------
// Public Methods
//--------------------------------------------------------------------------------
    public MdxProcessObject getMdxProcessObject()
    {
        RootProcessObject rpo = getRootProcessObject();
        if((rpo!=null) && (rpo instanceof MdxProcessObject))
        {
            return (MdxProcessObject)rpo;
        }
        else
        {
            return null;
        }
    }

//--------------------------------------------------------------------------------
// Protected Methods
//--------------------------------------------------------------------------------
    protected void selectFirstNode() {
        // Selects the node from the action context in the MDX project view. It assumes the active
        // root is an MDX process, since getMdxProcessObject would otherwise return null.
        Node n=(Node)lookupObject(Node.class);
        if(n!=null)
        {
            getMdxProcessObject().getMdxProcessNode().getMdxProjectView().selectNode(n);
        }
    }

    protected void selectAndExpandNode(final ClientServerObject cso)
    {
        // Deferred to the event thread; if the object has no node in the root object view, nothing
        // is selected or expanded.
        EdtUtils.invokeLater(new Runnable() {
            public void run() {
                RootObjectView rootView = getRootProcessObject().getRootProcessNode().getRootObjectView();
                Node csoNode = rootView.lookupNode(cso);
                if(csoNode!=null)
                {
                    rootView.selectAndExpandNode(csoNode);
                }
            }
        });
    }


//--------------------------------------------------------------------------------
// Inherited Methods
//--------------------------------------------------------------------------------
    @Override
    protected boolean shouldEnable(RootProcessObject rpo)
    {
        return super.shouldEnable(rpo) && (rpo instanceof MdxProcessObject);
    }
}
