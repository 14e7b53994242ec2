package star.mdx.actions;

import java.util.List;

import org.openide.nodes.Node;
import org.openide.util.Lookup;

import star.base.neo.ClientServerObject;
import star.common.ui.RootProcessNode;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.RootAction;
import star.coremodule.ui.RootObjectView;
import star.mdx.MdxProcessObject;
import star.vis.EdtUtils;

/**
 * A base class for project actions
 * 
 */
public abstract class MdxProjectAction extends RootAction
{

    /**
     * Constructs a ProjectAction with no node object.
     */
    public MdxProjectAction()
    {
    }

    /**
     * Constructs a ProjectAction with the given context
     */
    protected MdxProjectAction(Lookup context)
    {
        super(context);
    }

    /**
     * Returns the MdxProcessObject which is selected in the project browser.
     * 
     * @return the session which is selected in the project browser, or null.
     */
    public MdxProcessObject getMdxProcessObject()
    {
        RootProcessObject rpo = getRootProcessObject();
        if (rpo != null && rpo instanceof MdxProcessObject)
        {
            return (MdxProcessObject) rpo;
        }
        return null;
    }

    /**
     * Selects the first node in the view associated with the currently selected
     * instance in the main UI.
     */
    protected void selectFirstNode()
    {
        Node n = lookupObject(Node.class);
        if (n != null)
            getMdxProcessObject().getMdxProcessNode().getMdxProjectView().selectNode(n);
    }

    /*
     * Selects and expands the node for the given object.
     */
    protected void selectAndExpandNode(final ClientServerObject cso)
    {
        EdtUtils.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                RootObjectView rootView = getRootProcessObject().getRootProcessNode().getRootObjectView();
                Node csoNode = rootView.lookupNode(cso);
                if (csoNode != null)
                    rootView.selectAndExpandNode(csoNode);
            }
        });
    }

    /*
     * Selects and expands the node for the given objects.
     */
    protected void selectAndExpandNodes(final List<? extends ClientServerObject> csos)
    {
        EdtUtils.invokeLater(new Runnable()
        {
            @Override
            public void run()
            {
                RootProcessObject rpo = getRootProcessObject();
                if (rpo != null)
                {
                    RootProcessNode rpn = rpo.getRootProcessNode();
                    if (rpn != null)
                    {
                        List<StarBeanNode> nodes = RootProcessNode.getNodes(rpn, csos
                                .toArray(new ClientServerObject[csos.size()]));
                        rpn.getRootObjectView().selectAndExpandNodes(nodes.toArray(new StarBeanNode[nodes.size()]));
                    }
                }
            }
        });
    }

    @Override
    protected boolean shouldEnable(RootProcessObject rpo)
    {
        return super.shouldEnable(rpo) && rpo instanceof MdxProcessObject;
    }
}
