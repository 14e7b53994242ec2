package star.mdx;

import java.awt.IllegalComponentStateException;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import org.openide.actions.OpenAction;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.nodes.NodeOp;
import org.openide.util.Lookup;
import org.openide.util.Utilities;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoGui;
import star.common.Selectable;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.RootObjectView;
import star.coremodule.ui.SingleView;
import star.coremodule.ui.StarExplorerUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.MouseClickHandler;
import star.vis.SceneInterface;
import star.vis.scenegraph.SelectTool;

/**
 * The Java mouse click handler, called upon mouse click on a Java scene.
 */
class MdxDefaultRightMouseClickHandler implements MouseClickHandler
{

    /**
     * The popup menu table rows label. For example: `&lt;html&gt;&lt;b&gt;Scalar2&lt;/b&gt;&lt;/html&gt;`
     */
    @StarField("<html><b>%1$s</b></html>")
    private static final String LABEL_FORM = Localizer.getField("LABEL_FORM");

    private SceneInterface scene = null;

    /**
     * A Java mouse click handler class, called upon mouse click on a Java scene.
     *
     * @param si Java Scene to which give the right-click handling.
     */
    public MdxDefaultRightMouseClickHandler(SceneInterface si)
    {
        scene = si;
    }

    /**
     * Handles a right click event on the scene and displays the actions popup menu.
     * If false is returned, the event will be passed on to subsequent registered
     * mouse click handlers.
     *
     * @param  event  Java Mouse event triggered by the action.
     * @return `true` if the event has been handled.
     */
    public boolean handleClick(MouseEvent event)
    {
        // Do RightMouseHandling only if right button has been click
        boolean rightMouseClick = (event.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK;

        if (!rightMouseClick)
            return false;

        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(scene.getRootObject());

        if (!event.isControlDown()) //if ctrl key is pressed the select action is ignored.  This is to prevent selection.
            selectScene();

        org.openide.nodes.Node[] nodes = node.getRootObjectView().getSelectedNodes();

        SelectTool.PickResult pick = null;

        if (nodes == null || nodes.length == 0)
            return false;

        createPopUpMenu(event, nodes, scene, pick);

        return true;
    }

    private void selectScene()
    {
        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(scene.getRootObject());
        StarBeanNode sceneNode = StarBeanNode.getNode(node, (ClientServerObject) scene);

        if (node != null)
            node.getRootObjectView().selectNode(sceneNode);

        SingleView sv = SingleView.getInstance(node.getRootProcessObject());
        if (sv != null)
            sv.selectNodes(new Node[] {sceneNode});
    }

    private void createPopUpMenu(MouseEvent event, org.openide.nodes.Node[] nodes,
                                 SceneInterface scene, SelectTool.PickResult pick)
    {
        //check if any of the selected nodes are "selectable" (our custom terminology -- don't confuse with OpenIDE)
        boolean selectable = false;
        org.openide.nodes.Node[] sceneNodes = new org.openide.nodes.Node[1];

        for (org.openide.nodes.Node curNode : nodes)
        {
            Object curObject = ((StarBeanNode) curNode).getObject();
            if (curObject instanceof Selectable)
            {
                selectable = true;
                sceneNodes[0] = curNode;
                break;
            }
        }

        if (!selectable)
            return;

        Object firstObject = ((StarBeanNode) sceneNodes[0]).getObject();

        boolean sceneSelected = (firstObject instanceof SceneInterface);

        Action[] acts = NodeOp.findActions(sceneNodes);

        Vector<Action> actions = new Vector<Action>();
        for (int i = 0; i < acts.length; i++)
        {
            if (!(acts[i] instanceof OpenAction)) // filter out open action, may have more than once instance
                actions.add(acts[i]);
        }

        Action[] arr = actions.toArray(new Action[0]);

        Lookup lkp = null;
        RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(scene.getRootObject());
        RootObjectView sv = node.getRootObjectView();
        if (sv != null)
        {
            ExplorerManager em = sv.getExplorerManager();
            if (em != null)
            {
                StarExplorerUtils.activateActions(em, true);
                lkp = sv.getLookup();
            }
        }

        JPopupMenu m = Utilities.actionsToPopup(arr, lkp);

        // add separator
        m.insert(new JSeparator(), 0);

        String txt = sceneNodes[0].getDisplayName();

        if (!sceneSelected)
            m.insert(new JSeparator(), 0);

        JLabel lab = new JLabel(String.format(LABEL_FORM, txt));

        lab.setToolTipText(txt);
        m.insert(lab, 0);

        //Insert additional menu custom popups is there are any.
        NeoGui.insertItemsInPopup(m, scene.getAdditionalPopUpSupplier(), 1);

        // show popup menu
        try
        {
            m.show(scene.getRenderWindow(), event.getX(), event.getY());
        }
        catch (java.awt.IllegalComponentStateException e)
        {
            throw e;
        }
    }

}
