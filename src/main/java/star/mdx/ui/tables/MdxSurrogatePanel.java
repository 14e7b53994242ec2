/*
 * Shows every surrogate of one surrogate manager as a row of a Swing table and keeps the table in
 * step with changes to those objects. A static factory builds the panel and then attaches three
 * listeners: one shared by every surrogate and its Kriging, least-squares and RBF type objects,
 * one on the manager's "Objects" property, and one on the design study's "StudyState". Each
 * listener hands its work to the event dispatch thread through EdtUtils.invokeLater. There,
 * synchronized handlers either refresh one cell or rebuild every row. The rowToSurrogates map,
 * from model row index to surrogate, is the lookup both paths share, and close() detaches the
 * listeners and sets flags so events still queued are ignored.
 */
package star.mdx.ui.tables;

import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.SortOrder;

import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxKrigingSurrogateType;
import star.mdx.MdxLeastSquaresSurrogateType;
import star.mdx.MdxRBFSurrogateType;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;
import star.vis.EdtUtils;

/**
 * The public hasSurrogate and hasRow(MdxSurrogate) lookups let the table translate between model
 * rows and surrogate objects through this panel.
 */
public class MdxSurrogatePanel extends MdxBasicPanel implements SurrogateRowMapper {
    private MdxSurrogateTable table;
    private MdxSurrogateTableModel tableModel;
    /**
     * Stays null until the constructor's first updateTableModel call creates it. Keys are model
     * row indices, not view indices, so callers convert with convertRowIndexToView or
     * convertRowIndexToModel whenever the table is sorted.
     */
    private HashMap<Integer, MdxSurrogate> rowToSurrogates = null;
    /**
     * One instance is shared by every surrogate and type object, so removeSurrogateListeners can
     * detach it by the same reference.
     */
    private PropertyChangeListener surrogatePropertyChangeListener =
        null;
    private PropertyChangeListener surrogateManagerPropertyChangeListener =
        null;
    private PropertyChangeListener designStudyStateChangeListener = null;
    private MdxSurrogateManager surrogateManager;
    /**
     * Set by close(). surrogateEvent and surrogateManagerEvent test it first, so runnables queued
     * before close() do nothing when they run afterwards.
     */
    private boolean isClosed = false;

    @StarField("Surrogate Models")
    private static final String SURROGATE_MODEL_TABLE =
    Localizer.getField("SURROGATE_MODEL_TABLE");

    @StarField("Add New Surrogate")
    private static final String NEW_SURROGATE_BUTTON_TEXT =
    Localizer.getField("NEW_SURROGATE_BUTTON_TEXT");


    /**
     * The constructor is private, so this is the way to obtain a panel. Listeners are attached
     * here, after construction, because the constructor creates the listener objects only at its
     * very end; registering them earlier would pass null references.
     */
    public static MdxSurrogatePanel getNewMdxSurrogatePanel(MdxSurrogateManager surrogateManager) {
        MdxSurrogatePanel surrogatePanel = new MdxSurrogatePanel(surrogateManager);
        surrogatePanel.addAllSurrogateListeners(surrogateManager);
        surrogateManager.addPropertyChangeListener("Objects",
                                                   surrogatePanel.surrogateManagerPropertyChangeListener);
        surrogateManager.getDesignStudy().addPropertyChangeListener("StudyState",
                                                                    surrogatePanel.designStudyStateChangeListener);
        // The tree selection listener is added last, once the table already holds its rows.
        surrogatePanel.getSurrogateTable().addTreeSelectionListener();
        return surrogatePanel;
    }

    /**
     * Builds the model and table, fills the rows from the manager, sorts them by name in ascending
     * order, and wraps the table in a scroll pane. It does not register any listener.
     */
    private MdxSurrogatePanel(MdxSurrogateManager surrogateManager) {
        this.surrogateManager = surrogateManager;
        this.tableModel = new MdxSurrogateTableModel();
        this.table =
                new MdxSurrogateTable(this.tableModel, surrogateManager, this, collator);
        this.table.setHeaderToolTips(this.tableModel.getHeaderToolTips());

        // Set up the table's columns.
        this.table.setColumnDefinitions();

        // Add the data.
        updateTableModel(surrogateManager);

        // Add the table's mouse listeners.
        setTableMouseListeners();

        // Now sort by surrogate name.
        this.table.sortColumn(MdxSurrogateTableModel.Column.Name.getValue(),
                              SortOrder.ASCENDING);

        // Insert the table.
        JScrollPane tablePane = this.table.getScrollView();
        // Only the width is forced to 1100. The height computed by the scroll pane is kept.
        Dimension prefDim = tablePane.getPreferredSize();
        prefDim.width = 1100;
        tablePane.setPreferredSize(prefDim);
        add(tablePane);

        // Create property change listeners.
        this.surrogatePropertyChangeListener = new SurrogatePropertyChangeListener();
        this.surrogateManagerPropertyChangeListener =
                new SurrogateManagerPropertyChangeListener();
        this.designStudyStateChangeListener = new DesignStudyStateChangeListener();
    }

    /**
     * Synchronized like the event handlers, so closing cannot interleave with a rebuild or a cell
     * refresh already in progress. The manager and the study are each detached only while still
     * connected, but the panel is always emptied and marked closed.
     */
    public synchronized void close() {
        if (this.surrogateManager != null && this.surrogateManager.isConnected()) {
            MdxDesignStudy study = this.surrogateManager.getDesignStudy();
            if (study != null && study.isConnected()) {
                study.removePropertyChangeListener("StudyState", this.designStudyStateChangeListener);
            }
            this.surrogateManager.removePropertyChangeListener("Objects",
                                                               this.surrogateManagerPropertyChangeListener);
            // Walks the manager's current surrogates, so a surrogate the manager no longer lists
            // is not visited here.
            this.removeAllSurrogateListeners(this.surrogateManager);
        }
        this.removeAll();
        this.isClosed = true;
        // The table gets its own closed flag alongside the panel's isClosed.
        this.table.setClosed(true);
    }

    /**
     * The table's mouse listener is installed on the event dispatch thread rather than directly in
     * the constructor.
     */
    protected void setTableMouseListeners() {
        EdtUtils.invokeLater(new Runnable() {
                public void run() {
                    MdxSurrogatePanel.this.table.setMouseListener();
                }
            });
    }

    /**
     * Listening on the three type objects as well as the surrogate means a change to any type's
     * settings reaches surrogateEvent, with that type object as the event source.
     */
    private void addSurrogateListeners(MdxSurrogate surrogate) {
        surrogate.addPropertyChangeListener(this.surrogatePropertyChangeListener);
        surrogate.getKrigingSurrogateType().addPropertyChangeListener(this.surrogatePropertyChangeListener);
        surrogate.getLeastSquaresSurrogateType().addPropertyChangeListener(this.surrogatePropertyChangeListener);
        surrogate.getRBFSurrogateType().addPropertyChangeListener(this.surrogatePropertyChangeListener);
    }

    private void addAllSurrogateListeners(MdxSurrogateManager surrogateManager) {
        for (MdxSurrogate surrogate: surrogateManager.getSurrogates()) {
            addSurrogateListeners(surrogate);
        }
    }

    private void removeSurrogateListeners(MdxSurrogate surrogate) {
        surrogate.removePropertyChangeListener(this.surrogatePropertyChangeListener);
        surrogate.getKrigingSurrogateType().removePropertyChangeListener(this.surrogatePropertyChangeListener);
        surrogate.getLeastSquaresSurrogateType().removePropertyChangeListener(this.surrogatePropertyChangeListener);
        surrogate.getRBFSurrogateType().removePropertyChangeListener(this.surrogatePropertyChangeListener);
    }

    private void removeAllSurrogateListeners(MdxSurrogateManager surrogateManager) {
        for (MdxSurrogate surrogate: surrogateManager.getSurrogates()) {
            removeSurrogateListeners(surrogate);
        }
    }

    public MdxSurrogateTable getSurrogateTable() {
        return this.table;
    }

    public MdxSurrogateTableModel getSurrogateTableModel() {
        return this.tableModel;
    }

    /**
     * Clears and reuses the existing map rather than replacing it, so the values view returned by
     * getSurrogates keeps reflecting later rebuilds.
     */
    protected void resetRowToSurrogateMap() {
        if (this.rowToSurrogates == null) {
            this.rowToSurrogates = new HashMap<Integer, MdxSurrogate>();
        } else {
            this.rowToSurrogates.clear();
        }
    }

    /**
     * Requires resetRowToSurrogateMap to have run first, since the map is null until then.
     */
    protected void setSurrogateToRow(int row, MdxSurrogate surrogate) {
        this.rowToSurrogates.put(row, surrogate);
    }

    protected HashMap<Integer, MdxSurrogate> getRowToSurrogatesMap() {
        return this.rowToSurrogates;
    }

    /**
     * Returns the map's live values view, not a copy, so it changes whenever the rows are rebuilt.
     */
    public Collection<MdxSurrogate> getSurrogates() {
        return this.rowToSurrogates.values();
    }

    /**
     * Takes a model row index and returns null when no surrogate is mapped to it.
     */
    public MdxSurrogate hasSurrogate(int row) {
        return this.rowToSurrogates.get(row);
    }

    /**
     * Linear scan using equals. Returns the model row, or null when the surrogate is not shown,
     * for example when it was added after the last rebuild.
     */
    public Integer hasRow(MdxSurrogate surrogate) {
        for (Map.Entry<Integer, MdxSurrogate> e :
             this.rowToSurrogates.entrySet()) {
            if (e.getValue().equals(surrogate)) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * Maps an event coming from a Kriging type object back to the row of the surrogate that owns
     * it. The two overloads below do the same for the least-squares and RBF type objects.
     */
    protected Integer hasRow(MdxKrigingSurrogateType krigingSurrogateType) {
        for (Map.Entry<Integer, MdxSurrogate> e :
             this.rowToSurrogates.entrySet()) {
            if (e.getValue().getKrigingSurrogateType().equals(krigingSurrogateType)) {
                return e.getKey();
            }
        }
        return null;
    }

    protected Integer hasRow(MdxLeastSquaresSurrogateType lsqSurrogateType) {
        for (Map.Entry<Integer, MdxSurrogate> e :
             this.rowToSurrogates.entrySet()) {
            if (e.getValue().getLeastSquaresSurrogateType().equals(lsqSurrogateType)) {
                return e.getKey();
            }
        }
        return null;
    }

    protected Integer hasRow(MdxRBFSurrogateType rbfSurrogateType) {
        for (Map.Entry<Integer, MdxSurrogate> e :
             this.rowToSurrogates.entrySet()) {
            if (e.getValue().getRBFSurrogateType().equals(rbfSurrogateType)) {
                return e.getKey();
            }
        }
        return null;
    }

    /**
     * Rebuilds every row from scratch. For each surrogate it builds the row vector, records the
     * mapping, inserts the row, and marks the State, R2, R2Adj, RMSE, CrossValidation and Press
     * cells of that row in the data-cell subset. For example, a manager listing surrogates A, B
     * and C yields model rows 0, 1 and 2.
     */
    private synchronized void updateTableModel(MdxSurrogateManager surrogateManager) {
        this.getSurrogateTableModel().getDataCellsSubSet().clear();
        this.getSurrogateTableModel().clearTableData();
        this.resetRowToSurrogateMap();
        int rowModelIndex = 0;
        for (MdxSurrogate surrogate: surrogateManager.getSurrogates()) {
            // An exception for one surrogate is printed and that surrogate's row is skipped, so
            // the remaining surrogates are still added.
            try {
                Vector<Object> rowData =
                    this.getSurrogateTableModel().createSurrogateRowVector(surrogate);
                this.setSurrogateToRow(rowModelIndex, surrogate);
                this.getSurrogateTableModel().insertRow(rowModelIndex, rowData);
                this.getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex,
                                                                              MdxSurrogateTableModel.Column.State.getValue());
                this.getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex,
                                                                              MdxSurrogateTableModel.Column.R2.getValue());
                this.getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex,
                                                                              MdxSurrogateTableModel.Column.R2Adj.getValue());
                this.getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex,
                                                                              MdxSurrogateTableModel.Column.RMSE.getValue());
                this.getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex,
                                                                              MdxSurrogateTableModel.Column.CrossValidation.getValue());
                this.getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex,
                                                                              MdxSurrogateTableModel.Column.Press.getValue());
                this.getSurrogateTable().refreshEditableCells(rowModelIndex, surrogate);
                rowModelIndex++;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Once all rows are inserted, column visibility is refreshed, a single data-changed event
        // is fired so the view redraws, and the response statistics are recomputed.
        this.getSurrogateTable().refreshColumnVisibility();
        this.getSurrogateTableModel().fireTableDataChanged();
        this.getSurrogateTable().updateResponseStats();
    }

    /**
     * Translates a property name into the column that shows it, for example "RegressionOrder" to
     * Order. Any other name returns null, and surrogateEvent then drops the event.
     */
    private MdxSurrogateTableModel.Column getColumn(String propertyName) {
        switch (propertyName) {
        case "PresentationName":
            return MdxSurrogateTableModel.Column.Name;
        case "SurrogateState":
            return MdxSurrogateTableModel.Column.State;
        case "StudyResponse":
            return MdxSurrogateTableModel.Column.StudyResponse;
        case "DesignSet":
            return MdxSurrogateTableModel.Column.DesignSet;
        case "SurrogateType":
            return MdxSurrogateTableModel.Column.SurrogateType;
        case "CrossValidation":
            return MdxSurrogateTableModel.Column.CrossValidation;
        case "FunctionType":
            return MdxSurrogateTableModel.Column.Function;
        case "RegressionOrder":
            return MdxSurrogateTableModel.Column.Order;
        case "TuningType":
            return MdxSurrogateTableModel.Column.Tuning;
        case "ShapeFactor":
            return MdxSurrogateTableModel.Column.ShapeFactor;
        default:
            return null;
        }

    }

    /**
     * Refreshes one cell after a property change. The current selection is recorded first and
     * restored afterwards. An event from a type object is applied only if that type is the owning
     * surrogate's active type.
     */
    private synchronized void surrogateEvent(Object source, String propertyName) {
        if (this.isClosed) {
            return;
        }

        MdxSurrogateTableModel.Column column = this.getColumn(propertyName);
        if (column == null) {
            return;
        }

        // The selection is stored as surrogate objects rather than view indices, so it can be
        // restored even if a surrogate's view position changes.
        int[] selectedRows = this.getSurrogateTable().getSelectedRows();
        List<MdxSurrogate> selectedSurrogates = new ArrayList<MdxSurrogate>();
        for (int i = 0; i < selectedRows.length; ++i) {
            selectedSurrogates.add(this.hasSurrogate(this.getSurrogateTable().convertRowIndexToModel(selectedRows[i])));
        }

        // Obtain the source surrogate's row, and update the value shown in
        // the GUI.
        if (source instanceof MdxSurrogate) {
            MdxSurrogate surrogate = (MdxSurrogate) source;
            // Events from a disconnected source are ignored, and so are events from a surrogate
            // that has no row yet.
            if (surrogate.isConnected()) {
                Integer row = this.hasRow(surrogate);
                if (row != null) {
                    this.getSurrogateTable().refreshValue(row, column, (MdxSurrogate) source);
                }
            }
        } else if (source instanceof MdxKrigingSurrogateType) {
            MdxKrigingSurrogateType surrogateType = (MdxKrigingSurrogateType) source;
            if (surrogateType.isConnected()) {
                Integer row = hasRow(surrogateType);
                if (row != null) {
                    MdxSurrogate surrogate = this.hasSurrogate(row);
                    // For example, a ShapeFactor change on the RBF type of a surrogate whose
                    // active type is Kriging does not refresh anything.
                    if (surrogate != null &&
                        surrogate.getSurrogateType() ==
                        MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE) {
                        this.getSurrogateTable().refreshValue(row, column, surrogate);
                    }
                }
            }
        } else if (source instanceof MdxLeastSquaresSurrogateType) {
            MdxLeastSquaresSurrogateType surrogateType =
                (MdxLeastSquaresSurrogateType) source;
            if (surrogateType.isConnected()) {
                Integer row = this.hasRow(surrogateType);
                if (row != null) {
                    MdxSurrogate surrogate = this.hasSurrogate(row);
                    if (surrogate != null &&
                        surrogate.getSurrogateType() ==
                        MdxSurrogate.MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE) {
                        this.getSurrogateTable().refreshValue(row, column, surrogate);
                    }
                }
            }
        } else if (source instanceof MdxRBFSurrogateType) {
            MdxRBFSurrogateType surrogateType = (MdxRBFSurrogateType) source;
            if (surrogateType.isConnected()) {
                Integer row = this.hasRow(surrogateType);
                if (row != null) {
                    MdxSurrogate surrogate = this.hasSurrogate(row);
                    if (surrogate != null &&
                        surrogate.getSurrogateType() ==
                        MdxSurrogate.MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE) {
                        this.getSurrogateTable().refreshValue(row, column, surrogate);
                    }
                }
            }
        }

        // Now, if the selected surrogate still exists, re-select it.
        for (MdxSurrogate surrogate: selectedSurrogates) {
            // addRowSelectionInterval adds to the existing selection. A surrogate that has
            // disappeared from the map is simply not re-selected.
            Integer row = this.hasRow(surrogate);
            if (row != null) {
                int viewRow = this.getSurrogateTable().convertRowIndexToView(row);
                this.getSurrogateTable().addRowSelectionInterval(viewRow, viewRow);
            }
        }

    }

    private class SurrogatePropertyChangeListener implements PropertyChangeListener {
        public SurrogatePropertyChangeListener() {
        }

        /**
         * The event is declared final so the deferred runnable can read its source and property
         * name on the event dispatch thread.
         */
        public void propertyChange(final PropertyChangeEvent evt) {
            EdtUtils.invokeLater(new Runnable() {
                    public void run() {
                        surrogateEvent(evt.getSource(), evt.getPropertyName());
                    }
                });
        }
    }

    /**
     * Compares against the map from the previous rebuild, so it must be called before
     * updateTableModel. Afterwards every listed surrogate is in the map and the list would be
     * empty.
     */
    private List<MdxSurrogate> getNewSurrogates(MdxSurrogateManager surrogateManager) {
        // Find any surrogates not yet shown in the table.
        List<MdxSurrogate> newSurrogates = new ArrayList<MdxSurrogate>();
        for (MdxSurrogate surrogate: surrogateManager.getSurrogates()) {
            if (!this.getRowToSurrogatesMap().containsValue(surrogate)) {
                newSurrogates.add(surrogate);
            }
        }
        return newSurrogates;
    }

    /**
     * Order matters here. Editing is cancelled, new surrogates are found and given listeners, the
     * key actions are added, and only then is the table rebuilt and the new rows selected.
     */
    private synchronized void surrogateManagerEvent(MdxSurrogateManager surrogateManager) {
        if (this.isClosed) {
            return;
        }
        this.getSurrogateTable().cancelEditing();

        // Get the set of new surrogates.
        List<MdxSurrogate> newSurrogates =
            this.getNewSurrogates(surrogateManager);

        // Add listeners for any new surrogates.
        for (MdxSurrogate surrogate: newSurrogates) {
            this.addSurrogateListeners(surrogate);
        }

        // If this is the first surrogate added, add the key actions.
        if (this.getRowToSurrogatesMap().size() == 0 &&
            surrogateManager.getSurrogates().size() > 0) {
            this.getSurrogateTable().addKeyActions();
        }

        // Update the table model, including data.
        this.updateTableModel(surrogateManager);

        // Now select any new surrogates.
        EdtUtils.invokeLater(new Runnable() {
                public void run() {
                    // The table's ignore-selection flag is set around these programmatic
                    // selections and is cleared in the finally block even if a lookup throws.
                    synchronized (getSurrogateTable()) {
                        getSurrogateTable().setIgnoreSelection(true);
                        try {
                            // The value -1 means no new surrogate was found in the table, so no
                            // scrolling is done. Otherwise the last new row selected is scrolled
                            // into view.
                            int lastViewRow = -1;
                            for (MdxSurrogate surrogate: newSurrogates) {
                                Integer row = hasRow(surrogate);
                                if (row != null) {
                                    int viewRow = getSurrogateTable().convertRowIndexToView(row);
                                    getSurrogateTable().addRowSelectionInterval(viewRow, viewRow);
                                    lastViewRow = viewRow;
                                }
                            }
                            if (lastViewRow != -1) {
                                getSurrogateTable().scrollRowToVisible(lastViewRow);
                            }
                        } finally {
                            getSurrogateTable().setIgnoreSelection(false);
                        }
                    }
                }
            });

    }

    private class SurrogateManagerPropertyChangeListener implements PropertyChangeListener {
        public SurrogateManagerPropertyChangeListener() {

        }

        public void propertyChange(final PropertyChangeEvent evt) {
            EdtUtils.invokeLater(new Runnable() {
                    public void run() {
                        // Only events whose source is a surrogate manager trigger a rebuild. The
                        // event's own manager is used, not the surrogateManager field.
                        if (evt.getSource() instanceof MdxSurrogateManager) {
                            surrogateManagerEvent((MdxSurrogateManager) evt.getSource());
                        }
                    }
                });
        }
    }

    private class DesignStudyStateChangeListener implements PropertyChangeListener {
        public DesignStudyStateChangeListener() {

        }

        /**
         * A change of study state only recomputes the response statistics. The rows are not
         * rebuilt.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            EdtUtils.invokeLater(new Runnable() {
                    public void run() {
                        getSurrogateTable().updateResponseStats();
                    }
                });
        }
    }

}
