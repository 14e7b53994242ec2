package star.mdx.actions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Set;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.annotation.StarAction;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;
import star.mdx.ui.MdxDesignSetNode;
import star.mdx.ui.MdxDesignSetView;
import star.vis.EdtUtils;

/**
 * An action to open design set views for the selected design sets.
 * 
 * 
 */
@StarAction(display = "Open Output Table")
public class MdxDesignSetOpenAction extends MdxProjectAction {

    @Override
    public void setEnabled(boolean enabled) {
        if (isEnabled() != enabled) {
            super.setEnabled(enabled);
        }
    }

    /**
     * {@inheritDoc}
     */
    public void performAction() {
        EdtUtils.invokeLater(new Runnable() {
            public void run() {
                openDesignSetViews();
            }
        });
    }

    /**
     * Opens the selected design sets and the all-design sets of the selected studies, then
     * unselects the last selected design set in the tree.
     */
    private void openDesignSetViews() {
        Collection<MdxDesignSet> designSets = lookupObjects(MdxDesignSet.class);

        MdxDesignSet lastSelectedDesignSet = null;
        for (MdxDesignSet designSet : designSets) {
            lastSelectedDesignSet = designSet;
            openDesignSetView(designSet);
        }

        Collection<MdxDesignStudy> studies = lookupObjects(MdxDesignStudy.class);
        for (MdxDesignStudy study : studies) {
            if (study != null) {
                openDesignSetView(study.getDesignSets().getAllDesignSet());
            }
        }
        unSelectDesignSet(lastSelectedDesignSet);
    }

    private void openDesignSetView(MdxDesignSet designSet) {
        MdxDesignSetView designSetView = null;

        // Check if there is already an open view for this designSet.
        Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
        for (TopComponent tc : tcs) {
            if (tc == null || !(tc instanceof LayoutTopComponent)) {
                continue;
            }
            LayoutTCView view = ((LayoutTopComponent) tc).getView();

            if (!(view instanceof MdxDesignSetView)) {
                continue;
            }

            MdxDesignSetView dsv = (MdxDesignSetView) view;

            if (designSet.equals(dsv.getDesignSet())) {
                designSetView = dsv;
                break;
            }
        }

        if (designSetView == null) {
            designSetView = new MdxDesignSetView(designSet);
        }

        MdxProject project = designSet.getProject();
        RootProcessNode rpn =
                RootProcessNodeManager.getSingleton().getRootProcessNode(project);
        LayoutTopComponent ltc = LayoutTopComponent.getInstance(project,
                rpn.getRootObjectView().getLookup(), designSetView);

        ltc.setView(designSetView);

        if (ltc.getView() == null || !ltc.getView().equals(designSetView)) {
            ltc.setView(designSetView);
        }

        ltc.open();
        ltc.requestActive();
        ltc.repaint();
    }

    /**
     * Unselect the design sets in the root object jtree, so that the user won't accidentally
     * change the selection. This is done by preventing the design set nodes from being included
     * in the new node selection array.
     */
    private void unSelectDesignSet(MdxDesignSet designSet) {
        if (designSet != null) {
            RootProcessNode rpn =
                    RootProcessNodeManager.getSingleton().getRootProcessNode(designSet.getProject());
            Node[] currentSelections = rpn.getRootObjectView().getSelectedNodes();
            ArrayList<Node> selectionList =
                    new ArrayList<Node>(Arrays.asList(currentSelections));
            for (Node node : currentSelections) {
                if (node instanceof MdxDesignSetNode) {
                    selectionList.remove(node);
                }
            }
            // select the mdx design set manager node instead
            selectionList.add(rpn.getRootObjectView().lookupNode(designSet.getDesignSetManager()));
            rpn.getRootObjectView().selectNodes(selectionList.toArray(new Node[0]));
        }
    }
}
