/*
 * Shows the residual table of a surrogate inside a layout top component, putting a
 * MdxSurrogateResidualTablePanel in the center and titling the tab from the surrogate, its design
 * study and its project. The view keeps a default surrogate fixed at construction and an active
 * surrogate that can follow the tree selection while selected-surrogate mode is on. Changing the
 * active surrogate rebuilds the panel on the event thread. The showing and activation callbacks
 * rebuild the SingleMultiviewDesc through which the tab is repainted, and closing sets a finishing
 * flag before teardown runs on the event thread. Reading and writing design selections goes
 * through the root object view, filtered to the active surrogate's design set.
 */
package star.mdx.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.openide.nodes.Node;
import org.openide.util.WeakListeners;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.RootProcessObject;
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
import star.mdx.MdxSurrogate;
import star.mdx.ui.tables.MdxSurrogateResidualTablePanel;
import star.vis.EdtUtils;
import star.vis.VisRegistry;

/**
 * Multidiscipline Optimization residual view of surrogate.
 */
public class MdxSurrogateResidualView extends LayoutTCView {

    /**
     * Prefix of the tab title; setDisplayName prepends it to the name it computes.
     */
    @StarField(value = "Residual Table - ")
    public static final String TABLE_TITLE = Localizer.getField("TABLE_TITLE");

    private static final long serialVersionUID = 1L;

    /**
     * Surrogate passed to the constructor; the view falls back to it when selected-surrogate mode
     * is switched off, and resetSurrogate clears it during close.
     */
    private MdxSurrogate defaultSurrogate = null;
    /**
     * Surrogate currently shown. updateRenderPanel and updateSurrogate call methods on it
     * directly, so they must run only while it is non-null; only resetSurrogate sets it to null.
     */
    private MdxSurrogate activeSurrogate = null;
    /**
     * Multiview description whose single view is repainted when the title changes. It stays null
     * until updateSurrogateView builds it, and also when the surrogate has no project.
     */
    private SingleMultiviewDesc desc = null;

    /**
     * Set once by closeNoFreeze and read without a lock in componentActivated, which is why it is
     * volatile. Once set, updateActiveSurrogate and componentActivated return early.
     */
    private volatile boolean finishing = false;

    /**
     * Registered only through weak wrappers, so this field is the strong reference that keeps the
     * current listener alive; each panel rebuild replaces it.
     */
    private PropertyChangeListener nameListener = null;

    private SurrogateViewComponentListener surrogateViewComponentListener = null;
    private MdxSurrogateResidualTablePanel renderPanel = null;

    /**
     * Set to null when the mode is disabled.
     */
    private PropertyChangeListener surrogateSelectionChangeListener = null;

    /**
     * Starts false, so the constructor does not register the selection listener;
     * selectedSurrogateEnabled turns the mode on later.
     */
    private boolean enableSelectedSurrogate = false;

    /**
     * Constructor
     * 
     * @param surrogate the surrogate for which to display residual data
     */
    public MdxSurrogateResidualView(MdxSurrogate surrogate) {
        // The root process object is looked up from the surrogate's project, so the surrogate must
        // be non-null and have a project.
        super(RootProcessNodeManager.getSingleton().getRootProcessNode(surrogate.getProject()).getRootProcessObject());
        this.defaultSurrogate = surrogate;
        this.activeSurrogate = surrogate;
        // Small minimum and initial size; on each resize the component listener then matches the
        // render panel to this view's size.
        this.setMinimumSize(new Dimension(50, 50));
        this.setSize(50, 50);
        this.setFocusable(true);
        surrogateViewComponentListener = new SurrogateViewComponentListener();
        addComponentListener(surrogateViewComponentListener);
        if (enableSelectedSurrogate) {
            addSurrogateSelectionListener();
        }
        // Runs last because it reads activeSurrogate, which is assigned above.
        updateRenderPanel();
    }

    /**
     * Registers the listener with the root object view only while the mode is enabled. Disabling
     * the mode only drops the field reference, so the listener re-checks the flag on every event
     * and ignores events that arrive after that.
     */
    private void addSurrogateSelectionListener() {
        surrogateSelectionChangeListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (!isSelectedSurrogateEnabled()) {
                    return;
                }
                if ("selectedNodes".equals(evt.getPropertyName())) {
                    // A null new value gives an empty stream and an empty array has no first
                    // element, so only the first selected node matters. For example,
                    // [surrogateNode, designNode] uses surrogateNode, while [designNode,
                    // surrogateNode] changes nothing because the first node is not a surrogate
                    // node.
                    Optional.ofNullable(evt.getNewValue())
                            .map(Node[].class::cast)
                            .stream()
                            .flatMap(Arrays::stream)
                            .findFirst()
                            .ifPresent(surrogate -> refreshWithSelectedSurrogate(surrogate));
                }
            }
        };
        if (isSelectedSurrogateEnabled()) {
            getRootProcessObject().getRootProcessNode().getRootObjectView()
                    .addNodeListener(surrogateSelectionChangeListener);
        }
    }

    /**
     * Only a surrogate node whose surrogate is non-null and connected changes the active
     * surrogate; every other node leaves the view as it is.
     */
    private void refreshWithSelectedSurrogate(Node newNode) {
        if (newNode instanceof MdxSurrogateNode) {
            MdxSurrogateNode node = (MdxSurrogateNode) newNode;
            final MdxSurrogate osSurrogate = node.getSurrogate();
            if (osSurrogate != null && osSurrogate.isConnected()) {
                updateActiveSurrogate(osSurrogate);
            }
        }
    }

    /**
     * Does nothing once finishing is set, or when given the same instance (an identity check). The
     * panel rebuild and the validate/repaint/VisRegistry update are posted as two separate tasks,
     * the repaint task after the rebuild task.
     */
    protected synchronized void updateActiveSurrogate(MdxSurrogate surrogate) {
        if (finishing) {
            return;
        }
        if (surrogate != this.activeSurrogate) {
            this.activeSurrogate = surrogate;
            EdtUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateRenderPanel();
                }
            });

            EdtUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    validate();
                    repaint();
                    VisRegistry.getDefault().update();
                }
            });
        }
    }

    /**
     * Method for initialization of view panel
     */
    protected synchronized void updateRenderPanel() {
        // The title is computed first, from the active surrogate.
        setDisplayName();
        // The old panel is closed and removed before its replacement is added, so only one panel
        // occupies the CENTER slot.
        if (renderPanel != null) {
            renderPanel.close(false);
            remove(renderPanel);
        }
        renderPanel = new MdxSurrogateResidualTablePanel(this);
        this.add(renderPanel, BorderLayout.CENTER);
        // Rebuilds desc without notifying open; the show and activate callbacks pass true.
        updateSurrogate(false);
        // A new listener is created on each rebuild. Replacing the field drops the strong
        // reference to the previous listener, after which its weak registrations can be collected.
        nameListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                // Reacts only to PresentationName changes, and only once desc exists, because the
                // tab repaint goes through desc.
                if ("PresentationName"
                        .equals(evt.getPropertyName()) && desc != null) {
                    setDisplayName(); // changes the title
                    desc.getSingleView().repaint();
                }
            }
        };

        // Registered on both the surrogate and its design study because the title can include the
        // study name.
        getActiveSurrogate().addPropertyChangeListener(WeakListeners.propertyChange(nameListener, getActiveSurrogate()));
        MdxDesignStudy study = getActiveSurrogate().getDesignStudy();
        study.addPropertyChangeListener(WeakListeners.propertyChange(nameListener, study));
    }

    /**
     * Repaints the tab of this view.
     */
    public void repaintTab() {
        if (desc != null) {
            desc.getSingleView().repaint();
        }
    }

    /**
     * Clear this view
     */
    public void clearView() {
        // The panel is captured now, so the clear acts on the panel present at call time even if a
        // rebuild happens before the task runs.
        final MdxSurrogateResidualTablePanel tablePanel = getRenderPanel();

        EdtUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (tablePanel != null) {
                    tablePanel.clearTable();
                }
            }
        });
    }

    /**
     * Returns the active surrogate
     */
    public MdxSurrogate getActiveSurrogate() {
        return activeSurrogate;
    }
    
    public synchronized boolean isSelectedSurrogateEnabled() {
        return enableSelectedSurrogate;
    }
    
    /**
     * Does nothing if the value is unchanged. Enabling registers the listener and at once syncs to
     * the first visible selected node. Disabling restores the default surrogate through
     * updateActiveSurrogate, so it has no effect once finishing is set.
     */
    public synchronized void selectedSurrogateEnabled(boolean selectedSurrogateEnabled) {
        if (selectedSurrogateEnabled == enableSelectedSurrogate) {
            return;
        }
        this.enableSelectedSurrogate = selectedSurrogateEnabled;
        if (this.enableSelectedSurrogate) {
            addSurrogateSelectionListener();
            RootObjectView rootView = getRootProcessObject().getRootProcessNode().getRootObjectView();
            rootView.getSelectedNodes(EnumSet.of(RootObjectView.SelectionType.Visible))
                             .stream().findFirst().ifPresent(this::refreshWithSelectedSurrogate);
        } else {
            this.surrogateSelectionChangeListener = null;
            updateActiveSurrogate(this.defaultSurrogate);
        }
    }

    /**
     * Returns the default surrogate
     */
    public MdxSurrogate getDefaultSurrogate() {
        return defaultSurrogate;
    }

    /**
     * Method to reset surrogate reference.
     */
    private synchronized void resetSurrogate() {
        // Called on the event thread during close; afterwards getActiveSurrogate and
        // getClientServerObject return null.
        this.defaultSurrogate = null;
        this.activeSurrogate = null;
    }

    public ClientServerObject getClientServerObject() {
        return getActiveSurrogate();

    }

    /**
     * Method to get the render panel.
     */
    public MdxSurrogateResidualTablePanel getRenderPanel() {
        return renderPanel;
    }

    /**
     * Return true if the table panel has a next design row to select.
     * 
     * @return true if next design row exists
     */
    @Internal
    public boolean hasNextDesign() {
        // Returns false while there is no panel or the panel has no table yet.
        if (renderPanel != null && renderPanel.getTable() != null) {
            return renderPanel.getTable().hasNextDesignRow();
        }
        return false;
    }

    /**
     * Return true if the table panel has a previous design row to select.
     * 
     * @return true if previous design row exists
     */
    @Internal
    public boolean hasPreviousDesign() {
        if (renderPanel != null && renderPanel.getTable() != null) {
            return renderPanel.getTable().hasPreviousDesignRow();
        }
        return false;
    }

    /**
     * Has no effect.
     * 
     * @param shouldRefresh ignored
     */
    @Deprecated
    public void setShouldRefresh(boolean shouldRefresh) {
        // No Op
    }

    /**
     * Closes and cleans up view.
     */
    public void closeNoFreeze() {
        // finishing is set under the same lock that updateActiveSurrogate holds, so a surrogate
        // change that starts afterwards sees it; the actual teardown is posted to the event
        // thread.
        synchronized (this) {
            this.finishing = true;
        }

        EdtUtils.invokeLater(new Runnable() {
            @Override
            public void run() {
                resetSurrogate();
                if (renderPanel != null) {
                    renderPanel.close(false);
                }
                removeAll();
                // Expects the parent to be a LayoutTopComponent or null. The view is detached from
                // the component before the component is closed.
                LayoutTopComponent tc = (LayoutTopComponent) getParent();
                if (tc != null) {
                    tc.setView(null);
                    tc.close();
                }
            }
        });
    }

    /** update tc displayName */
    private void setDisplayName() {
        // Builds the name from the inside out. Example: surrogate "S1", study "Study A" among two
        // studies, and two active root process objects for project "P" give TABLE_TITLE + "P -
        // Study A - S1". With one study and one root process object it is just TABLE_TITLE + "S1".
        if (getActiveSurrogate() != null) {
            String name = getActiveSurrogate().getPresentationName();

            if (getActiveSurrogate().getDesignStudy().getDesignStudies()
                    .getChildren().size() > 1) {
                name = getActiveSurrogate().getDesignStudy()
                        .getPresentationName()
                        + " - " + name;
            }

            if (ApplicationManager.getSingleton()
                    .getActiveRootProcessObjects().size() > 1) {
                name = getActiveSurrogate().getProject()
                        .getPresentationName()
                        + " - "
                        + name;
            }

            final String finalName = TABLE_TITLE + name;
            EdtUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    setDisplayName(finalName);
                }
            });
        }
    }

    /**
     * Return true if can close.
     * 
     * @return true if can close
     */
    public boolean canClose() {
        return true;
    }

    /**
     * @see org.openide.windows.TopComponent#componentActivated()
     * 
     * {@inheritDoc}
     */
    @Override
    public void componentActivated() {
        // Returns before the super call once closing has started.
        if (finishing) {
            return;
        }

        super.componentActivated();

        // Any exception from the surrogate update is swallowed, so activation never fails because
        // of it.
        try {
            MdxSurrogate s = getActiveSurrogate();
            if (s == null) {
                return;
            }
            updateSurrogate(true);
        } catch (Exception ex) {
            // Ignore any errors.
        }

    }

    /**
     * Called off the event thread, it reposts itself to that thread. desc is rebuilt only when it
     * is absent or when its root context is a different node, and notifyOpen is sent only for
     * onOpen calls.
     */
    private void updateSurrogateView(final StarBeanNode surrogateNode, final boolean onOpen) {
        if (!SwingUtilities.isEventDispatchThread()) {
            EdtUtils.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateSurrogateView(surrogateNode, onOpen);
                }
            });
        } else {
            if (this.desc == null ||
                    surrogateNode != desc.getSingleView().getRootContext()) {
                RootObject project = getActiveSurrogate().getProject();
                if (project != null) {
                    RootProcessNode rootProcessNode = RootProcessNodeManager.getSingleton().getRootProcessNode(project);
                    this.desc = new SingleMultiviewDesc(surrogateNode, rootProcessNode);
                } else {
                    this.desc = null;
                }
            }
            if (onOpen && desc != null) {
                desc.notifyOpen();
            }
        }
    }

    /**
     * Update surrogate and views.
     */
    private void updateSurrogate(boolean onOpen) {
        // The root process node is resolved through the design study's mdx project, and the
        // StarBeanNode for the active surrogate is looked up in it.
        RootProcessNode rootProcessNode = RootProcessNodeManager.getSingleton()
                .getRootProcessNode(getActiveSurrogate().getDesignStudy().getMdxProject());
        StarBeanNode surrogateNode = StarBeanNode.getNode(rootProcessNode,
                getActiveSurrogate());

        updateSurrogateView(surrogateNode, onOpen);
    }

    /**
     * @see org.openide.windows.TopComponent#componentDeactivated()
     * 
     * {@inheritDoc}
     */
    @Override
    public void componentDeactivated() {

        super.componentDeactivated();
    }

    /**
     * Performs additional cleanup when this component is closed.
     * 
     * @see org.openide.windows.TopComponent#componentClosed()
     * 
     * {@inheritDoc}
     */
    @Override
    public void componentClosed() {
        // Calls super first, then starts the asynchronous teardown.
        super.componentClosed();
        closeNoFreeze();
    }

    /**
     * Updates the surrogate view when this component is shown.
     * 
     * @see org.openide.windows.TopComponent#componentShowing()
     * 
     * {@inheritDoc}
     */
    @Override
    public void componentShowing() {
        super.componentShowing();

        MdxSurrogate ds = getActiveSurrogate();
        // Skips the update for a disconnected surrogate, whose project and study lookups are not
        // used then.
        if (ds != null && ds.isConnected()) {
            updateSurrogate(true);
        }

    }

    /**
     * Resizes the render panel along with this view.
     */
    public class SurrogateViewComponentListener implements ComponentListener {
        public void componentHidden(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentResized(ComponentEvent e) {
            if (renderPanel != null) {
                renderPanel.setSize(getWidth(), getHeight());
            }
        }

        public void componentShown(ComponentEvent e) {
        }

    }

    /**
     * Returns the user's current design selections in the active surrogate's
     * Design Set.
     * <p>
     * If no designs are selected or if the user's selection is in a different
     * Design Set, the return set is empty. Otherwise only those designs they
     * have selected that are in the surrogate's Design Set are returned.
     * 
     * @return current user selected designs in this set
     */
    @Internal
    public Collection<MdxDesign> getSelectedDesigns() {
        // Starts empty and is returned as is when any lookup fails. Otherwise it takes the set's
        // designs and keeps those found among the headless selection. Example: set {d1, d2, d3}
        // with selection {d2, d5} gives {d2}.
        Collection<MdxDesign> selectedInSet = new ArrayList<MdxDesign>();

        RootProcessObject rpo = getRootProcessObject();
        if (rpo != null) {
            RootObjectView rootView = rpo.getRootProcessNode().getRootObjectView();
            if (rootView != null) {
                List<MdxDesign> allSelectedDesigns = new ArrayList<MdxDesign>();
                for (Node node : rootView.getSelectedNodes(EnumSet.of(RootObjectView.SelectionType.Headless))) {
                    if (node instanceof MdxDesignNode) {
                        allSelectedDesigns.add(((MdxDesignNode) node).getDesign());
                    }
                }

                MdxSurrogate surrogate = getActiveSurrogate();
                if ((surrogate != null) && surrogate.isConnected()) {
                    MdxDesignSet designSet = surrogate.getDesignSet();

                    if ((designSet != null) && designSet.isConnected()) {
                        selectedInSet = designSet.getDesigns();
                        selectedInSet.retainAll(allSelectedDesigns);
                    }
                }
            }
        }
        return selectedInSet;
    }

    /**
     * Replaces the selected designs of the active surrogate's Design Set with
     * the given designs, keeping all other selections.
     * 
     * @param designs
     *            designs to select
     */
    @Internal
    public void setSelectedDesigns(final List<MdxDesign> designs) {
        // Keeps each selected node that is not a design of the active set, then adds the node of
        // each given design that is in the set and has a node. Example: selection {geometryNode,
        // d1}, set {d1, d2}, designs [d2, d9] gives {geometryNode, d2}.
        RootProcessObject rpo = getRootProcessObject();
        if (rpo == null) {
            return;
        }

        RootObjectView rootView = rpo.getRootProcessNode().getRootObjectView();
        if (rootView == null) {
            return;
        }

        if (getActiveSurrogate() == null) {
            return;
        }

        List<Node> newSelections = new ArrayList<Node>();

        for (Node node : rootView.getSelectedNodes()) {
            if (node instanceof MdxDesignNode) {
                MdxDesign design = ((MdxDesignNode) node).getDesign();
                if (!getActiveSurrogate().getDesignSet().getDesigns().contains(design)) {
                    newSelections.add(node);
                }
            } else {
                newSelections.add(node);
            }
        }

        for (MdxDesign design : designs) {
            if (getActiveSurrogate().getDesignSet().getDesigns().contains(design)) {
                Node designNode = rootView.lookupNode(design);
                if (designNode != null) {
                    newSelections.add(designNode);
                }
            }
        }

        // The whole selection is replaced in one call.
        rootView.selectNodes(newSelections.toArray(new Node[0]));
    }

}
