/*
 * Holds a group of designs as a child object fetched by key, and exposes the group's size and a
 * server-held success rate as bean properties. Study-type checks, CSV export and CSV comparison
 * are sent to the server as named commands. The constructor registers an observer on the design
 * group, and removeObservers detaches that same instance. When the group changes and this set's
 * node is already selected in the project view, the observer re-selects it. The class also finds,
 * opens and closes a table view docked in a layout window, closing it on disconnect, and builds
 * journal paths for its two known child objects.
 */
package star.mdx;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Set;

import org.openide.nodes.Node;
import org.openide.windows.TopComponent;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.base.neo.NeoJournableArgument;
import star.base.neo.NeoObserver;
import star.base.neo.NeoProperty;
import star.base.neo.NeoStringArg;
import star.base.neo.NeoSubject;
import star.common.DynamicQuerySelectorInput;
import star.common.RootObject;
import star.common.TableViewInterface;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.objectselector.ObjectSelectorInput;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.mdx.ui.MdxDesignSetView;
import star.mdx.ui.MdxProjectView;

@StarBean(display = "Design Set", hint = "Collection of designs")
public class MdxDesignSet extends NamedObject implements TableViewInterface {
    /**
     * Created once in the constructor and registered with the design group. removeObservers must
     * pass this same instance to deleteObserver, so the field is final.
     */
    private final MdxDesignSet.DesignGroupChangedObserver designGroupChangedObserver;

    private static final String DESIGN_GROUP_KEY = "DesignGroup";
    private static final String SUCCESS_RATE_KEY = "SuccessRate";
    private static final String TABLE_COLUMNS = "TableColumns";

    public MdxDesignSet(ClientServerObjectKey objectKey) {
        super(objectKey);

        designGroupChangedObserver = new MdxDesignSet.DesignGroupChangedObserver();
        // A null design group here throws NullPointerException, so construction requires the child
        // object to exist.
        getDesignGroup().getChangedObservable().addObserver(designGroupChangedObserver);
    }

    public void removeObservers() {
        getDesignGroup().getChangedObservable().deleteObserver(designGroupChangedObserver);
    }

    public MdxDesignGroup getDesignGroup() {
        return getClientServerObject(DESIGN_GROUP_KEY);
    }

    public ObjectSelectorInput getDesignGroupInput() {
        MdxDesignGroup dg = getDesignGroup();
        if (dg != null) {
            // Wraps the group as a selector input backed by the group. With no group this returns
            // null.
            return new DynamicQuerySelectorInput(dg);
        }
        return null;
    }

    public void setDesignGroupInput(ObjectSelectorInput in) {
        // Only an input that carries a query updates the group, and its selected instances then
        // replace the group's contents. An input without a query leaves the group unchanged.
        if (in.hasQuery()) {
            getDesignGroup().setObjects(in.getSelectedInstances());
        }
    }

    /** get designs */
    public Collection<MdxDesign> getDesigns() {
        MdxDesignGroup dg = getDesignGroup();
        // A missing or disconnected group yields a new empty list, so getNumDesigns returns 0
        // rather than failing.
        if ((dg != null) && (dg.isConnected())) {
            return dg.getObjects();
        }
        return new ArrayList<>();
    }

    @StarBeanProperty(display = "Number of Designs", link = DESIGN_GROUP_KEY, hint = "Number of designs in this design set")
    public int getNumDesigns() {
        return getDesigns().size();
    }

    @StarBeanProperty(display = "Success Rate (%)", hint = "Success rate of designs in this design set")
    public double getSuccessRate() {
        // The rate is read from the stored property, not computed from the designs here.
        return getDouble(SUCCESS_RATE_KEY);
    }

    /**
     * Get table columns manager.
     *
     * @return table columns
     */
    public MdxDesignSetTableColumnManager getTableColumns() {
        return getClientServerObject(TABLE_COLUMNS);
    }

    /**
     * Get the DesignSet manager.
     * @return : the design set manager
     */
    public MdxDesignSetManager getDesignSetManager() {
        // The cast requires the parent to be a design set manager, otherwise it throws
        // ClassCastException.
        return (MdxDesignSetManager) getParent();
    }

    public MdxDesignStudy getDesignStudy() {
        MdxDesignSetManager dsMan = getDesignSetManager();
        if (dsMan != null) {
            return dsMan.getDesignStudy();
        }
        return null;
    }

    public MdxProject getProject() {
        // This needs a design set manager parent, because getDesignStudy returns null without one.
        return getDesignStudy().getMdxProject();
    }

    public void addDesigns(Collection<MdxDesign> designs) {
        getDesignGroup().addObjects(designs);
    }

    public void removeDesigns(Collection<MdxDesign> designs) {
        getDesignGroup().eraseObjects(designs);
    }

    public void clearAllDesigns() {
        // Clearing takes two steps: the empty array drops the members and the null query removes
        // the group's query, so neither remains.
        getDesignGroup().setObjects(new MdxDesign[0]);
        getDesignGroup().setQuery(null);
    }

    public boolean hasDesign(MdxDesign design) {
        Collection<MdxDesign> designs = getDesignGroup().getObjects();
        // Scans the group's members linearly using equals. Unlike getDesigns, it reads the group
        // without checking that it is connected.
        for (MdxDesign ds : designs) {
            if (ds.equals(design)) {
                return true;
            }
        }
        return false;
    }

    @Internal
    public boolean isStudyTypeApplicable() {
        NeoProperty p = new NeoProperty();
        p.put("MdxDesignSet", this);

        // The server decides applicability, and the reply's boolean field carries the answer.
        NeoProperty response = execute("MdxDesignSet.IsStudyTypeApplicable", p);
        return response.getBoolean("IsStudyTypeApplicable");
    }

    public void exportCsvFile(String fileName) {
        NeoProperty np = new NeoProperty();
        np.put("filename", fileName);
        np.put("MdxDesignSet", this);
        // The server command writes the file. The call is then journaled with the file name as its
        // single string argument.
        execute("MdxDesignSet.ExportCsvFile", np);

        NeoJournableArgument[] jArgs = {
                new NeoStringArg(fileName)
        };
        methodToJournal("exportCsvFile", jArgs);
    }

    public boolean compareCsvFile(String fileName) {
        NeoProperty np = new NeoProperty();
        // Unlike export, this request does not include the design set and is not journaled. The
        // Result field reports the outcome of the comparison.
        np.put("filename", fileName);

        NeoProperty response = execute("MdxDesignSet.CompareCsvFile", np);
        return response.getBoolean("Result");
    }

    /**
     * Check to see if a design set view is already open on this object, if so return it.
     * @return design set view on this object
     */
    private MdxDesignSetView hasDesignSetView() {
        MdxDesignSetView designSetView = null;
        // Scans every opened window. Only a layout window whose view is a design set view for this
        // object matches, and the first match ends the loop. Returns null when none is open.
        Set<TopComponent> tcs = TopComponent.getRegistry().getOpened();
        for (TopComponent tc : tcs) {
            if (tc != null && tc instanceof LayoutTopComponent) {
                final LayoutTCView view = ((LayoutTopComponent) tc).getView();
                if (view instanceof MdxDesignSetView) {
                    MdxDesignSetView dsv = (MdxDesignSetView) view;
                    if (this.equals(dsv.getDesignSet())) {
                        designSetView = dsv;
                        break;
                    }
                }
            }
        }
        return designSetView;
    }

    /**
     * Show the table view for this design set
     */
    public void openTableView() {
        // Journaled before the headless check, so the call is recorded even when no window is
        // shown.
        methodToJournal("openTableView");

        if (RootObject.isHeadless()) {
            return;
        }

        // Reuses a view that is already open for this set before building a new one.
        MdxDesignSetView designSetView = hasDesignSetView();
        if (designSetView == null) {
            designSetView = new MdxDesignSetView(this);
        }
        MdxProject project = getProject();
        RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode(project);
        LayoutTopComponent ltc = LayoutTopComponent.getInstance(
                project,
                rpn.getRootObjectView().getLookup(),
                designSetView
        );
        // Sets the view unconditionally, then sets it again if the window's view is missing or
        // differs from the requested view.
        ltc.setView(designSetView);
        if (ltc.getView() == null || !ltc.getView().equals(designSetView)) {
            ltc.setView(designSetView);
        }
        // Opening, activating and repainting shows the window with the view in front.
        ltc.open();
        ltc.requestActive();
        ltc.repaint();
    }

    private void closeTableView() {
        MdxDesignSetView designSetView = hasDesignSetView();
        if (designSetView != null) {
            // Only an open view is closed, so with none open this does nothing.
            designSetView.closeNoFreeze();
        }
    }

    @Override
    public void disconnect() {
        // The view is closed while the object is still connected, before the base class
        // disconnects it.
        closeTableView();
        super.disconnect();
    }

    // --- journaling ---
    @Override
    public String journalChild(ClientServerObject child) {
        // For the two known children, the path is this object's symbol followed by the getter
        // call, for example the symbol plus ".getDesignGroup()". Children are matched by identity,
        // and any other child falls back to the base class naming.
        String j = asJournalSymbol() + ".";
        if (child == getDesignGroup()) {
            j += "getDesignGroup()";
        } else if (child == getTableColumns()) {
            j += "getTableColumns()";
        } else {
            j = super.journalChild(child);
        }
        return j;
    }

    private class DesignGroupChangedObserver extends NeoObserver {
        public void update(NeoSubject src, Object hint) {
            // Runs on each change notification from the design group. If the project has no
            // process object of this type, nothing happens.
            MdxProcessObject mpo = getProject().getRootProcessObjectAs(MdxProcessObject.class);
            if (mpo != null) {
                MdxProjectView pjtView = mpo.getMdxProcessNode().getMdxProjectView();
                Node[] currentSelections = pjtView.getSelectedNodes();
                Node designSetNode = pjtView.lookupNode(MdxDesignSet.this);
                boolean shouldSelectNode = false;
                // Checks by identity whether this set's node is among the current selections.
                for (Node node : currentSelections) {
                    if (node == designSetNode) {
                        shouldSelectNode = true;
                        break;
                    }
                }
                if (shouldSelectNode) {
                    // A node that was already selected is deselected and then added back, which
                    // re-issues its selection. An unselected node is left alone.
                    pjtView.deselectNode(designSetNode);
                    pjtView.addToSelectedNodes(designSetNode);
                }
            }
        }
    }
}
