/*
 * Opens residual table views for the selected surrogates, then moves the tree selection to their
 * surrogate manager. The work is deferred to the event dispatch thread. For each surrogate, an
 * already open layout window whose residual view shows that surrogate is reused; otherwise a new
 * view is built. The project's layout component is then made to show that view, opened and
 * activated. After the loop, the selected surrogate nodes are replaced by the manager node of the
 * last surrogate.
 */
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
import star.mdx.MdxProject;
import star.mdx.MdxSurrogate;
import star.mdx.ui.MdxSurrogateNode;
import star.mdx.ui.MdxSurrogateResidualView;
import star.vis.EdtUtils;

@StarAction(display = "Open Residual Table")
public class MdxSurrogateOpenResidualTableAction extends MdxProjectAction implements MdxSurrogateAction {

    /**
     * Forwards only real changes of state, so repeated calls with the same value do nothing.
     */
    public void setEnabled(boolean enable) {
        if (isEnabled() != enable) {
            super.setEnabled(enable);
        }
    }

    /**
     * Deferred through EdtUtils.invokeLater because the work opens windows and changes node
     * selection in the UI.
     */
    public void performAction() {
        EdtUtils.invokeLater(new Runnable() {
            public void run() {
                openSurrogateView();
            }
        });
    }

    private void openSurrogateView() {

        Collection<MdxSurrogate> surrogates = lookupObjects(MdxSurrogate.class);
        MdxSurrogate lastSurrogate = null;
        for (MdxSurrogate surrogate : surrogates) {
            lastSurrogate = surrogate;
            MdxSurrogateResidualView surrogateView = null;
            // Scans every opened TopComponent. A component is reused only if it is a layout
            // component showing an MdxSurrogateResidualView whose active surrogate equals this
            // one.
            Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
            for (TopComponent tc : tcs) {
                if (tc == null) continue;
                if (tc instanceof LayoutTopComponent) {
                    LayoutTCView view = ((LayoutTopComponent)tc).getView();
                    if (!(view instanceof MdxSurrogateResidualView)) {
                        continue;
                    }

                    MdxSurrogateResidualView dsv = (MdxSurrogateResidualView)view;
                    if (surrogate.equals(dsv.getActiveSurrogate())) {
                        surrogateView = dsv;
                        break;
                    }
                }
            }

            if (surrogateView == null) {
                surrogateView = new MdxSurrogateResidualView(surrogate);
            }

            MdxProject project = surrogate.getProject();
            RootProcessNode rpn = (RootProcessNode)RootProcessNodeManager.getSingleton().getRootProcessNode(project);
            // getInstance receives the view as an argument. The view is set again only if the
            // returned component shows a different one.
            LayoutTopComponent ltc = LayoutTopComponent.getInstance(project,
                                                                    rpn.getRootObjectView().getLookup(),
                                                                    surrogateView);
            if (!surrogateView.equals(ltc.getView())) {
                ltc.setView(surrogateView);
            }

            ltc.open();
            ltc.requestActive();
            ltc.repaint();
        }
        // lastSurrogate stays null when nothing was selected, which skips the reselection.
        if (lastSurrogate != null) {
            MdxProject project = lastSurrogate.getProject();
            RootProcessNode rpn = (RootProcessNode)RootProcessNodeManager.getSingleton().getRootProcessNode(project);
            Node[] currentSelections = rpn.getRootObjectView().getSelectedNodes();
            // A separate ArrayList is needed because Arrays.asList gives a fixed-size list that
            // cannot drop nodes. The loop iterates the original array while removing from the
            // copy, so the list is never changed under the loop. For example, a selection {A, S1,
            // S2}, where S1 and S2 are surrogate nodes, becomes {A, manager}.
            ArrayList<Node> selectionList = new ArrayList<Node>(Arrays.asList(currentSelections));
            for (Node node : currentSelections) {
                if (node instanceof MdxSurrogateNode) {
                    selectionList.remove(node);
                }
            }
            selectionList.add(
                    rpn.getRootObjectView().lookupNode(lastSurrogate.getSurrogateManager()));

            rpn.getRootObjectView().selectNodes(selectionList.toArray(new Node[0]));
        }
    }

}
