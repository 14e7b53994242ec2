package star.mdx.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;

import javax.swing.SwingUtilities;

import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.RootObjectView;
import star.coremodule.ui.SingleMultiviewDesc;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.ui.tables.MdxDesignSetOutputTablePanel;
import star.vis.EdtUtils;

/**
 * Defines the view visualizing the design table.
 */
public class MdxDesignSetView extends LayoutTCView {

    @StarField("Output Table - ")
    public static final String OUTPUT_TABLE_TITLE = Localizer.getField("OUTPUT_TABLE_TITLE");

    private static final long serialVersionUID = 1L;
    private MdxDesignSet designSet = null;
    private SingleMultiviewDesc desc = null;

    private volatile boolean finishing = false;
    private PropertyChangeListener designSetNameListener = null;
    private DesignSetViewComponentListener designSetViewComponentListener = null;

    private MdxDesignSetOutputTablePanel renderPanel = null;

    public MdxDesignSetView(MdxDesignSet designSet) {
        super(RootProcessNodeManager.getSingleton().getRootProcessNode(designSet.getProject()).getRootProcessObject());
        this.designSet = designSet;

        setMinimumSize(new Dimension(50, 50));
        setSize(50, 50);
        setFocusable(true);

        setDisplayName();
        renderPanel = new MdxDesignSetOutputTablePanel(this);
        add(renderPanel, BorderLayout.CENTER);

        designSetViewComponentListener = new DesignSetViewComponentListener();
        addComponentListener(designSetViewComponentListener);
        updateDesignSet(false);

        designSetNameListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if ("PresentationName".equals(evt.getPropertyName()) && desc != null) {
                    setDisplayName();
                    MdxDesignSetView.this.desc.getSingleView().repaint();
                }
            }
        };

        // TODO: Remove previous property change listener? Or rely on Node's destroy()?
        designSet.addPropertyChangeListener(WeakListeners.propertyChange(designSetNameListener, designSet));

        MdxDesignStudy study = designSet.getDesignStudy();
        study.addPropertyChangeListener(WeakListeners.propertyChange(designSetNameListener, study));

    }

    public void repaintTab() {
        if (this.desc != null) {
            this.desc.getSingleView().repaint();
        }
    }

    public void clearView() {
        final MdxDesignSetOutputTablePanel tablePanel = getRenderPanel();
        EdtUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (tablePanel != null){
                    tablePanel.clearTable();
                }
            }
        });
    }

    public MdxDesignSet getDesignSet() {
        return designSet;
    }

    public void setDesignSet(MdxDesignSet designSet) {
        this.designSet = designSet;
    }

    public ClientServerObject getClientServerObject() {
        return this.designSet;
    }

    public MdxDesignSetOutputTablePanel getRenderPanel() {
        return this.renderPanel;
    }

    @Internal
    public boolean hasNextDesign() {
        if ((renderPanel != null) && (renderPanel.getOutputTable() != null)) {
            return renderPanel.getOutputTable().hasNextDesignRow();
        }
        return false;
    }

    @Internal
    public boolean hasPreviousDesign() {
        if ((renderPanel != null) && (renderPanel.getOutputTable() != null)) {
            return renderPanel.getOutputTable().hasPreviousDesignRow();
        }
        return false;
    }

    /**
     * @param v deprecated, flag ignored
     * @deprecated
     */
    @Deprecated
    public void setShouldRefresh(boolean v) {}

    public void closeNoFreeze() {

        finishing = true;

        EdtUtils.invokeLater(new Runnable() {
            public void run() {

                setDesignSet(null);

                if (renderPanel != null)
                    renderPanel.close();

                removeAll();
                LayoutTopComponent parent = (LayoutTopComponent) getParent();

                /*
                 * finishing variable is used to prevent methods that involve
                 * a design set from running even if this tab is still visible
                 */
                if (parent != null) {
                    parent.setView(null);
                    parent.close();
                }
            }
        });
    }

    /**
     * Updates the display name for this tab. The name starts with the output table title,
     * followed by the design set name. If there is more than one design study in this session,
     * the design study name will be displayed before the design set name. If there is
     * more than one active root process object, the project name will also be displayed first.
     */
    private void setDisplayName() {
        if (this.designSet != null) {
            String name = this.designSet.getPresentationName();

            // Prepend with design study name if there are more than one DOE
            if (this.designSet.getDesignStudy().getDesignStudies().getChildren().size() > 1)
                name = this.designSet.getDesignStudy().getPresentationName() + " - " + name;

            // Prepend with session name if there are more than one of same process object
            if (ApplicationManager.getSingleton().getActiveRootProcessObjects().size() > 1)
                name = this.designSet.getProject().getPresentationName() + " - " + name;

            // Prepend with Output Table title
            final String finalName = OUTPUT_TABLE_TITLE + name;

            EdtUtils.invokeLater(new Runnable() {
                public void run() {
                    MdxDesignSetView.this.setDisplayName(finalName);
                }
            });
        }
    }

    public boolean canClose() {
        return true;
    }

    @Override
    public void componentActivated() {
        if(this.finishing) return;

        super.componentActivated();
        try {
            MdxDesignSet s = getDesignSet();
            if (s == null) return;
            this.updateDesignSet(true);
        } catch (Exception e) {
        }
    }

    private void updateDesignSetView(final StarBeanNode designSetNode, final boolean onOpen) {
        if (!SwingUtilities.isEventDispatchThread()) {
            EdtUtils.invokeLater(new Runnable() {
                public void run() {
                    updateDesignSetView(designSetNode, onOpen);
                }
            });
        } else {
            if (desc != null && designSetNode == desc.getSingleView().getRootContext()) {
                // same design set as before
            } else {
                RootObject rootObject = this.designSet.getProject();
                if (rootObject != null) {
                    RootProcessNode sp_node = RootProcessNodeManager.getSingleton().getRootProcessNode(rootObject);
                    this.desc = new SingleMultiviewDesc(designSetNode, sp_node);
                } else {
                    this.desc = null;
                }
            }

            if (onOpen && this.desc != null) {
                this.desc.notifyOpen();
            }
        }
    }

    private void updateDesignSet(boolean onOpen) {
        RootProcessNode rp_node = RootProcessNodeManager.getSingleton().getRootProcessNode(this.designSet.getDesignStudy().getMdxProject());
        StarBeanNode designSetNode = StarBeanNode.getNode(rp_node, this.designSet);
        this.updateDesignSetView(designSetNode, onOpen);
    }

    @Override
    public void componentDeactivated() {
        super.componentDeactivated();
    }

    @Override
    public void componentOpened() {
        super.componentOpened();

        MdxDesignSet ds = this.getDesignSet();
        if ((ds != null) && (ds.isConnected())) {
        }
    }

    @Override
    public void componentClosed() {
        super.componentClosed();
        this.closeNoFreeze();
    }

    @Override
    public void componentShowing() {
        super.componentShowing();

        MdxDesignSet ds = this.getDesignSet();
        if ((ds != null) && (ds.isConnected())) {
            this.updateDesignSet(true);
        }
    }

    @Override
    public void componentHidden() {
        super.componentHidden();
    }

    /**
     * A Component Listener for a design set view.
     */
    public class DesignSetViewComponentListener implements ComponentListener {
        public DesignSetViewComponentListener() {
        }

        @Override
        public void componentHidden(ComponentEvent e) {
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentShown(ComponentEvent e) {
        }

        @Override
        public void componentResized(ComponentEvent e) {
            if (MdxDesignSetView.this.renderPanel != null) {
                MdxDesignSetView.this.renderPanel.setSize(
                        MdxDesignSetView.this.getWidth(), MdxDesignSetView.this.getHeight());
            }
        }
    }

    /**
     * Returns the selected designs in the design set that are currently selected in the tree.
     * @return the selected designs in the set. Returns an empty collection if there are no selected designs.
     */
    @Internal
    public Collection<MdxDesign> getSelectedDesignsInSet() {
        RootObjectView rootView = getRootProcessObject().getRootProcessNode().getRootObjectView();
        List<MdxDesign> allSelectedDesigns = new ArrayList<MdxDesign>();
        for (Node node : rootView.getSelectedNodes(EnumSet.of(RootObjectView.SelectionType.Headless))) {
            if (node instanceof MdxDesignNode) {
                allSelectedDesigns.add(((MdxDesignNode) node).getDesign());
            }
        }
        Collection<MdxDesign> selectedInSet = getDesignSet().getDesigns();
        selectedInSet.retainAll(allSelectedDesigns);
        return selectedInSet;

    }

    /**
     * Causes the input designs to be selected in the tree if they exist in the current design set.
     * Any currently selected nodes that are not designs of the current design set will remain selected.
     * Currently selected designs of the current design set that are not in the input will be deselected.
     * @param designs the designs to select. Only designs that are in the current design set are selected.
     */
    @Internal
    public void setSelectedDesignsInSet(List<MdxDesign> designs) {
        RootObjectView rootView = getRootProcessObject().getRootProcessNode().getRootObjectView();
        List<Node> newSelections = new ArrayList<Node>();

        // TODO: only deselects designs from current set. Set selection should be consistent if user has multiple design sets selected...
        // Only keep the previously selected if they dont exist in the current design set
        for (Node node : rootView.getSelectedNodes()) {
            if (node instanceof MdxDesignNode) {
                MdxDesign design = ((MdxDesignNode) node).getDesign();
                if (!getDesignSet().getDesigns().contains(design)) {
                    newSelections.add(node);
                }
            } else {
                newSelections.add(node);
            }
        }

        // Add designs to the new selection that exist in the current set
        for (MdxDesign design : designs) {
            if (getDesignSet().getDesigns().contains(design)) {
                Node designNode = rootView.lookupNode(design);
                if (designNode != null) {
                    newSelections.add(designNode);
                }
            }
        }

        rootView.selectNodes(newSelections.toArray(new Node[0]));
    }

}
