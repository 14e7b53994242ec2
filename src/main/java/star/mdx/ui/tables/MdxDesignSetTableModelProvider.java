/*
 * Keeps a Swing table model in step with the designs of one design set. Each row holds one
 * design's number, name, state icon, performance, parameter values and report values, placed at
 * the columns the design set's column manager defines. The designs and rowDataVector vectors share
 * one index per row, so row i always describes designs.get(i). Weak property listeners on the
 * design group, on each design and on its parameter and report managers either run a full refresh
 * or update a single row, and each path fires table events. Deleted rows are dropped later in a
 * Runnable passed to EdtUtils.invokeLater, which then rebuilds the error cells and restores the
 * selection.
 */
package star.mdx.ui.tables;

import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.jdesktop.swingx.table.TableColumnExt;
import org.openide.util.WeakListeners;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.HtmlUtils;
import star.base.neo.NamedObject;
import star.common.Pair;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignGroup;
import star.mdx.MdxDesignParameterBase;
import star.mdx.MdxDesignParameterManager;
import star.mdx.MdxDesignReport;
import star.mdx.MdxDesignReportManager;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignSetTableColumnManager;
import star.mdx.MdxDesignStateEnum;
import star.mdx.MdxStudyParameterBase;
import star.mdx.MdxStudyResponse;
import star.mdx.MdxTableColumn;
import star.mdx.MdxTableColumnManager;
import star.mdx.ui.MdxDesignSetView;
import star.vis.EdtUtils;

/**
 * MdxAbstractTableModel provider for MdxDesignSet JTable.
 *
 * Columns are defined by the design set's table column manager: design number,
 * design name, design state (ImageIcon + hover hint), performance, design parameters
 * and design reports.
 */
public class MdxDesignSetTableModelProvider implements MdxAbstractTableModelProvider {

    /**
     * Designs in row order. This is parallel to rowDataVector: rows are appended to both together
     * and removed from both at the same index.
     */
    private Vector<MdxDesign> designs = new Vector<MdxDesign>();
    /**
     * One inner vector per row, sized to the column count when the row was built. The table model
     * gets this exact vector through requestDataVector, so the model and the provider share it.
     */
    private Vector<Vector<Object>>  rowDataVector = new Vector<Vector<Object>>();

    /**
     * Created lazily by updateTableModel. The constructor calls that method, so this is non-null
     * once construction finishes.
     */
    private MdxDesignSetTableModel tableModel = null;

    /**
     * Stays null until registerTable is called. Until then, selection restoring and selection
     * suppression do nothing.
     */
    private MdxAbstractTable table = null;
    private final MdxDesignSetView designSetView;
    private final MdxDesignSetTableColumnManager tableColumnManager;
    /**
     * Wraps the already HTML-encoded violation message so the cell text renders as HTML. Because
     * the message is encoded first, characters such as < in values or tooltips show literally.
     */
    private static final String HTML_FMT = "<html>%1$s</html>";

    /**
     * Format arguments are the quantity's text first and the response's constraint tooltip text
     * second.
     */
    @StarField("%1$s\nViolates %2$s")
    private final String VIOLATES_MESSAGE = Localizer.getField("VIOLATES_MESSAGE");

    /**
     * The listener fields are declared further down, but instance field initializers run before
     * the constructor body, so they are already non-null when wrapped here. WeakListeners lets the
     * design group drop this provider once nothing else references it.
     */
    public MdxDesignSetTableModelProvider(MdxDesignSetView designSetView) {
        this.designSetView = designSetView;
        this.tableColumnManager = designSetView.getDesignSet().getTableColumns();

        MdxDesignGroup designGroup = designSetView.getDesignSet().getDesignGroup();
        designGroup.addPropertyChangeListener("Objects", WeakListeners.propertyChange(designGroupPropertyChangeListener, designGroup));
        designGroup.addPropertyChangeListener("DesignValuesChange", WeakListeners.propertyChange(designValuesChangeListener, designGroup));

        // Creates the model and adds a row for each design already in the set.
        updateTableModel();
    }

    @Override
    public MdxAbstractTableModel getTableModel() {
        return tableModel;
    }

    /**
     * Needed before selection restoring and the selection suppression used while deleting rows can
     * affect the view.
     */
    public void registerTable(MdxAbstractTable table) {
        this.table = table;
    }

    /**
     *  The DesignSet JTable data is stored in a Vector<Vector<Object>>. This
     *  converts it to a 2D array.
     */
    public Object[][] getCustomDataMatrix() {
        // With no rows, this returns a single row of three nulls whatever the column count is.
        // Otherwise the width is taken from the first row, which assumes every row has the same
        // length. For example, 2 designs with 8 columns give a 2x8 array that holds the same cell
        // objects as the vectors.
        int rows = rowDataVector.size();
        if(rows == 0) {
            Object[][] nullData = {{null, null, null}};
            return nullData;
        }
        int cols = rowDataVector.get(0).size();

        Object[][] dataMatrix = new Object[rows][cols];
        for(int i=0; i<rows; i++) {
            for(int j=0; j<cols; j++) {
                dataMatrix[i][j] = rowDataVector.get(i).get(j);
            }
        }

        return dataMatrix;
    }

    /**
     * Empties the design list and asks the model to clear its data, then rebinds the model to
     * rowDataVector using the manager's current column names. No rows are re-added here, so the
     * next updateTableModel repopulates them.
     */
    @Internal
    public synchronized void updateColumns() {
        clearTableModel();
        tableModel.resetDataVector();
    }

    /**
     * Every request goes back to the provider's rows or to the column manager, so column count,
     * names, classes and tooltips follow the manager's current column list.
     */
    private class MdxDesignSetTableModel extends MdxAbstractTableModel {

        public MdxDesignSetTableModel() {
            super();
        }

        @Override
        public Object[][] requestDataArray() {
            return getCustomDataMatrix();
        }

        @Override
        protected Vector<Vector<Object>> requestDataVector() {
            return rowDataVector;
        }

        @Override
        public int getColumnCount() {
            int nCols = tableColumnManager.getTableColumns().size();

            return nCols;
        }

        @Override
        public String getColumnName(int index) {
            String colName = tableColumnManager.getColumnPresentationName(tableColumnManager.getTableColumn(index));
            return colName;
        }

        @Override
        public Class getColumnClass(int index) {
            return tableColumnManager.getColumnClass(tableColumnManager.getTableColumn(index));
        }

        @Override
        protected String[] requestColumnNamesArray() {
            // Built from the vector version so that both forms always agree.
            return requestColumnNamesVector().toArray(new String[0]);
        }

        @Override
        protected Vector<String> requestColumnNamesVector() {
            Vector<String> colNames = new Vector<String>();
            for (MdxTableColumn column : tableColumnManager.getTableColumns()) {
                colNames.add(tableColumnManager.getColumnPresentationName(column));
            }
            return colNames;
        }

        /**
         * Returns one tooltip per column, in the manager's column order, which is the same order
         * used for the names.
         */
        @Override
        protected String[] getHeaderToolTips() {
            Vector<String> tooltips = new Vector<String>();
            for (MdxTableColumn column : tableColumnManager.getTableColumns()) {
                tooltips.add(tableColumnManager.getColumnTooltip(column));
            }
            return tooltips.toArray(new String[0]);
        }

        /**
         * Hands the shared rowDataVector to the model instead of a copy, so later row edits made
         * by the provider show up in the model directly.
         */
        @Override
        public void resetDataVector() {
            this.setDataVector(requestDataVector(), requestColumnNamesVector());
        }
    }

    private MdxDesignSetTableModel createTableModel() {
        return new MdxDesignSetTableModel();
    }

    /**
     * Exceptions are printed and swallowed. A failure inside clearTableData can therefore leave
     * designs already emptied while the table data is not.
     */
    @Internal
    public synchronized void clearTableModel() {
        try {
            designs.clear();
            tableModel.clearTableData();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update the entire table model.
     *
     * This is called during initialization when the DesignSet JTable is first created, and when
     * the designs of the design group change.
     */
    @Internal
    public synchronized void updateTableModel() {
        if (tableModel ==  null) {
            tableModel = createTableModel();
        }

        try {
            // With an empty set, clearing happens only if rows were tracked before, so repeated
            // empty updates do nothing.
            if (designSetView.getDesignSet().getDesigns().isEmpty()) {
                if (!designs.isEmpty()) {
                    clearTableModel();
                }
            }
            else {
                // New rows are appended right away and announced by the data-changed event.
                // Removal of deleted designs is deferred to the Runnable below.
                addRowsForNewDesigns();
                tableModel.fireTableDataChanged();

                // Remove rows of deleted designs and restore the selection on the EDT
                EdtUtils.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        // Error cells are keyed by model row index. Removing rows shifts later
                        // rows up, so every error cell is rebuilt before the table is notified.
                        if(removeDeletedDesignRows()) {
                            updateCustomErrorCells();
                            tableModel.fireTableDataChanged();
                        }
                        // This runs even when nothing was removed, because a full data-changed
                        // event makes JTable clear its selection.
                        selectDesigns(designSetView.getSelectedDesignsInSet());
                    }
                });
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only designs not already tracked get a row and a listener. Repeated refreshes therefore add
     * no duplicate rows or duplicate listeners for existing designs.
     */
    private synchronized void addRowsForNewDesigns() {
        Collection<MdxDesign> designsInSet = designSetView.getDesignSet().getDesigns();

        for (MdxDesign design : designsInSet) {
            if (!hasDesignRow(design)) {
                addDesignRow(design);
                design.addPropertyChangeListener(WeakListeners.propertyChange(designPropertyChangeListener, design));
            }
        }
    }

    /**
     * Walks backwards so that a removal never shifts entries not yet visited. For designs [A,B,C]
     * where A and C are gone: i=2 removes C, i=1 keeps B, i=0 removes A, leaving [B]. Selection
     * handling is suppressed during removal and restored in finally, even after an exception, in
     * which case the method returns whether any row was removed before the failure.
     */
    private synchronized boolean removeDeletedDesignRows() {
        boolean hasDeleted = false;

        if(table != null) {
            table.setIgnoreSelection(true);
        }

        try {
            for (int i=designs.size()-1; i>=0; i--) {
                if (!designSetView.getDesignSet().hasDesign(designs.get(i))) {
                    removeDesignRowAt(i);
                    hasDeleted = true;
                }
            }
        }
        catch (Exception e) {
            return hasDeleted;
        }
        finally {
            if(table != null) {
                table.setIgnoreSelection(false);
            }
        }

        return hasDeleted;
    }

    /**
     * Selects the study's current design only when that design belongs to this set.
     */
    void selectCurrentDesign() {
        MdxDesignSet ds = this.designSetView.getDesignSet();
        MdxDesign currentDesign = ds.getDesignStudy().getDesigns().getCurrentDesign();
        if(currentDesign != null && ds.hasDesign(currentDesign)) {
            selectDesignRow(currentDesign);
        }
    }

    void selectDesigns(Collection<MdxDesign> designs) {
        selectDesignRows(designs);
    }

    /**
     * The three arrays act as out-parameters and need room for index 0. The column is matched by
     * presentation name, checking study parameters before responses, so a parameter wins when both
     * share a name. When the column is null or nothing matches, the arrays are left untouched and
     * false is returned.
     */
    public boolean getColumnInformation(int modelColumnIndex, ClientServerObject[] cso, Units[] units, Class<? extends ClientServerObject>[] classes) {
        MdxTableColumn col = tableColumnManager.getTableColumn(modelColumnIndex);
        if (col != null) {
            // find the object based on the column title
            String columnName = tableColumnManager.getColumnPresentationName(col);
            Collection<MdxStudyParameterBase> parameters = this.designSetView.getDesignSet().getDesignStudy().getStudyParameters().getStudyParameterBaseCollection();
            for (MdxStudyParameterBase param : parameters) {
                if (param.getPresentationName().equals(columnName)) {
                    cso[0] = param;
                    units[0] = param.getReferenceUnits();
                    classes[0] = param.getDesignParameterClass();

                    return true;
                }
            }
            Collection<MdxStudyResponse> responses = this.designSetView.getDesignSet().getDesignStudy().getStudyResponses().getStudyResponses();
            for (MdxStudyResponse response : responses) {
                if (response.getPresentationName().equals(columnName)) {
                    cso[0] = response;
                    units[0] = response.getUnits();
                    classes[0] = MdxDesignReport.class;

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Matches with equals through Vector.contains. getRowOfDesign instead compares object key
     * strings.
     */
    private boolean hasDesignRow(MdxDesign design) {
        return designs.contains(design);
    }

    /**
     * Builds a full row and appends it to both parallel vectors. The row's index is designs.size()
     * at the time of the call, and report error cells are recorded at that index.
     */
    private void addDesignRow(MdxDesign aDesign) {
        int nColumns = tableModel.getColumnCount();
        Vector<Object> rowVector = new Vector<Object>(nColumns);

        // Pre-fills the row with nulls because Vector.set throws for an index not below size.
        // Columns can then be filled in any order.
        for (int index = 0; index < nColumns; index++) {
            rowVector.add(index, null);
        }

        // set design number column - non-editable
        rowVector.set(getDesignNumberColumnIndex(), Integer.valueOf(aDesign.getIndex()));

        // set design name column - non-editable
        rowVector.set(getDesignNameColumnIndex(), aDesign.getPresentationName());

        // set design state column - non-editable
        MdxDesignStateEnum designState = aDesign.getDesignState();
        Image icon = designState.getIcon(aDesign);
        String hint = designState.getHint(aDesign);
        rowVector.set(getDesignStateColumnIndex(), new ImageIcon(icon, hint));

        // add design parameters
        addDesignParameterValues(aDesign.getDesignParameters(), rowVector);

        // add performance; -1E99 marks a design without a performance value
        Pair<MdxTableColumn, Integer> perfColIndexPair = tableColumnManager.getPerformanceColumn();
        if (perfColIndexPair.getRight() > -1) {
            double performance = aDesign.getPerformanceValue();
            // For example, a performance of 3.5 is stored as Double 3.5, while -1E99 leaves the
            // cell null.
            rowVector.set(perfColIndexPair.getRight(), performance != -1E99 ? Double.valueOf(performance) : null);
        }

        // add design reports
        addDesignReportValues(aDesign.getDesignReports(), rowVector, designs.size());

        // add row at the end of table
        rowDataVector.add(rowVector);

        // add to internal list
        designs.add(aDesign);
    }

    /**
     * Removes from both vectors at the same index to keep them parallel. Error cells are not
     * touched here, which is why callers rebuild them afterwards.
     */
    private void removeDesignRowAt(int index) {
        designs.removeElementAt(index);
        rowDataVector.removeElementAt(index);
    }

    /**
     * The first fill is forced so every mapped cell gets a value. After that, parameter changes
     * arrive through a weak listener.
     */
    private void addDesignParameterValues(MdxDesignParameterManager objManager, Vector<Object> rowVector) {
        updateDesignParameterValues(objManager, rowVector, true);

        // add listener to design parameter changes
        objManager.addPropertyChangeListener(WeakListeners.propertyChange(designParametersChangeListener, objManager));
    }

    /**
     * Returns whether any cell was written or cleared. With an empty manager, every parameter
     * column's non-null cell is set to null. Otherwise each parameter whose study parameter has a
     * column is written if force is set or the cell is empty. For example, with force false, a
     * cell holding 2.0 keeps 2.0 even if the parameter is now 3.0.
     */
    private boolean updateDesignParameterValues(MdxDesignParameterManager objManager, Vector<Object> rowVector, boolean force) {
        boolean updated = false;

        if (objManager.getObjects().isEmpty()) {
            for (MdxTableColumn column : this.tableColumnManager.getTableColumns()) {
                NamedObject namedObj = column.getReferencedSource();

                if (namedObj != null && namedObj instanceof MdxStudyParameterBase) {
                    Pair<MdxTableColumn, Integer> colIndexPair = tableColumnManager.hasTableColumn(namedObj);
                    // hasTableColumn returns a null left side or a negative index when the object
                    // has no column.
                    if (colIndexPair.getLeft() != null && colIndexPair.getRight() >= 0 && rowVector.get(colIndexPair.getRight()) != null) {
                        rowVector.set(colIndexPair.getRight(), null);
                        updated = true;
                    }
                }
            }
        }
        else {
            for (MdxDesignParameterBase param : objManager.getObjects()) {
                Pair<MdxTableColumn, Integer> colIndexPair = this.tableColumnManager.hasTableColumn(param.hasStudyParameter());

                if (colIndexPair.getLeft() != null && colIndexPair.getRight() >= 0) {
                    if (force || rowVector.get(colIndexPair.getRight()) == null) {
                        rowVector.set(colIndexPair.getRight(), param.getValue());
                        updated = true;
                    }
                }
            }
        }

        return updated;
    }

    /**
     * Forced first fill of the report cells, including their error markers, followed by a weak
     * listener for later report changes.
     */
    private void addDesignReportValues(MdxDesignReportManager objManager, Vector<Object> rowVector, int currentRowNum) {
        updateDesignReportValues(objManager, rowVector, currentRowNum, true);

        // add listener to design report changes
        objManager.addPropertyChangeListener(WeakListeners.propertyChange(designReportsChangeListener, objManager));
    }

    /**
     * Maps each study response to its report; when two reports share a response, the later one
     * replaces the earlier in the map. Each response column then gets the report's quantity input,
     * written when forced or empty along with its error-cell entry, or is cleared when the design
     * has no report for that response. Returns whether any cell changed.
     */
    private boolean updateDesignReportValues(MdxDesignReportManager objManager, Vector<Object> rowVector, int currentRowNum, boolean force) {
        boolean updated = false;

        Map<MdxStudyResponse, MdxDesignReport> designReportToStudyResponseMap = new HashMap<MdxStudyResponse, MdxDesignReport>();
        for (MdxDesignReport report : objManager.getObjects()) {
            MdxStudyResponse studyResponse = report.hasStudyResponse();
            if (studyResponse != null) {
                designReportToStudyResponseMap.put(studyResponse, report);
            }
        }

        for (MdxTableColumn column : tableColumnManager.getTableColumns()) {
            NamedObject namedObj = column.getReferencedSource();
            if(namedObj != null && namedObj instanceof MdxStudyResponse) {
                Pair<MdxTableColumn, Integer> colIndexPair = tableColumnManager.hasTableColumn(namedObj);
                if (colIndexPair.getLeft() != null && colIndexPair.getRight() >= 0) {
                    // Looks up the report by the column's source object, which is known here to be
                    // a study response.
                    MdxDesignReport designReport = designReportToStudyResponseMap.get(namedObj);
                    if (designReport != null) {
                        if (force || rowVector.get(colIndexPair.getRight()) == null) {
                            ScalarPhysicalQuantityInput val = designReport.getQuantity().getInput();
                            rowVector.set(colIndexPair.getRight(), val);
                            updateReportCustomCells(designReport, currentRowNum, colIndexPair.getRight());
                            updated = true;
                        }
                    }
                    else if (rowVector.get(colIndexPair.getRight()) != null) {
                        rowVector.set(colIndexPair.getRight(), null);
                        updated = true;
                    }
                }
            }
        }

        return updated;
    }

    /**
     * For a violated report with a known response, the message becomes HTML built from the
     * localized violation text. Without a response it stays the plain quantity text. Non-violating
     * reports have their entry at (row, col) removed, and row is a model row index.
     */
    private void updateReportCustomCells(MdxDesignReport report, int row, int col) {
        String message = report.getQuantityInput().toString();
        if (report.getHasViolatedConstraints()) {
            MdxStudyResponse response = report.hasStudyResponse();
            if (response != null) {
                message = String.format(VIOLATES_MESSAGE, report.getQuantityInput().toString(), response.getConstraintsTooltipText());
                message = String.format(HTML_FMT, HtmlUtils.htmlEncode(message));
            }
            tableModel.getCustomErrorCells().addElement(row, col, message);
        }
        else {
            tableModel.getCustomErrorCells().removeElement(row, col);
        }
    }

    /**
     * Finds the row by object key and always refreshes the state icon and performance. Parameters
     * and reports follow the force flag. Name and number cells are not refreshed here. Returns
     * false without firing an event when the design has no row.
     */
    private synchronized boolean updateDesignRow(MdxDesign aDesign, boolean force) {
        int modelRowIndex = getRowOfDesign(aDesign);

        if (modelRowIndex != -1 && modelRowIndex < rowDataVector.size()) {
            // update design state icon
            MdxDesignStateEnum designState = aDesign.getDesignState();
            Image icon = designState.getIcon(aDesign);
            String hint = designState.getHint(aDesign);
            Vector<Object> rowVector  = rowDataVector.get(modelRowIndex);
            Pair<MdxTableColumn, Integer> stateColIndexPair = tableColumnManager.getDesignStateColumn();
            // A new ImageIcon is built each time so that its icon and hint reflect the current
            // state.
            rowVector.set(stateColIndexPair.getRight(), new ImageIcon(icon, hint));

            // update performance; -1E99 marks a design without a performance value
            Pair<MdxTableColumn, Integer> perfColIndexPair = tableColumnManager.getPerformanceColumn();
            if (perfColIndexPair.getRight() > -1) {
                double performance = aDesign.getPerformanceValue();
                rowVector.set(perfColIndexPair.getRight(), performance != -1E99 ? Double.valueOf(performance) : null);
            }

            // update design parameters
            updateDesignParameterValues(aDesign.getDesignParameters(), rowVector, force);

            // update design reports
            updateDesignReportValues(aDesign.getDesignReports(), rowVector, modelRowIndex, force);

            // update the row
            tableModel.fireTableRowsUpdated(modelRowIndex, modelRowIndex);

            return true;
        }

        return false;
    }

    /**
     * Not forced, so only empty parameter cells get filled. An update event is fired only if a
     * cell actually changed.
     */
    private synchronized boolean updateDesignParametersOfDesign(MdxDesign aDesign) {
        int modelRowIndex = getRowOfDesign(aDesign);
        if (modelRowIndex != -1 && modelRowIndex < rowDataVector.size()) {
            Vector<Object> rowVector  = rowDataVector.get(modelRowIndex);

            if(updateDesignParameterValues(aDesign.getDesignParameters(), rowVector, false)) {
                tableModel.fireTableRowsUpdated(modelRowIndex, modelRowIndex);
                return true;
            }

            return false;
        }
        return false;
    }

    /**
     * Same as the parameter version, but for report cells. The model row index is passed so error
     * cells are placed at this design's row.
     */
    private synchronized boolean updateDesignReportsOfDesign(MdxDesign aDesign) {
        int modelRowIndex = getRowOfDesign(aDesign);
        if (modelRowIndex != -1 && modelRowIndex < rowDataVector.size()) {
            Vector<Object> rowVector  = rowDataVector.get(modelRowIndex);

            if(updateDesignReportValues(aDesign.getDesignReports(), rowVector, modelRowIndex, false)) {
                tableModel.fireTableRowsUpdated(modelRowIndex, modelRowIndex);
                return true;
            }

            return false;
        }
        return false;
    }

    private PropertyChangeListener designGroupPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            // Checked again even though the listener was registered for this property name alone.
            if (evt.getPropertyName().equals("Objects")) {
               updateTableModel();
            }
        }
    };

    /**
     * Updates every design in the group, including designs outside this set. For those,
     * updateDesignRow finds no row and returns false.
     */
    private PropertyChangeListener designValuesChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            MdxDesignGroup designGroup = (MdxDesignGroup) evt.getSource();
            if(designGroup != null) {
                for(MdxDesign design : designGroup.getObjects()) {
                    updateDesignRow(design, true);
                }
            }
        }
    };

    /**
     * Any property change on a design triggers a forced refresh of its whole row.
     */
    private PropertyChangeListener designPropertyChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            MdxDesign aDesign = (MdxDesign) evt.getSource();
            updateDesignRow(aDesign, true);
        }
    };

    /**
     * Finds the owning design through the manager, because the event source is the manager and not
     * the design.
     */
    private PropertyChangeListener designParametersChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("Objects")) {
                MdxDesignParameterManager dm = (MdxDesignParameterManager) evt.getSource();
                updateDesignParametersOfDesign(dm.getDesign());
            }
        }
    };

    private PropertyChangeListener designReportsChangeListener = new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("Objects")) {
                MdxDesignReportManager dm = (MdxDesignReportManager) evt.getSource();
                updateDesignReportsOfDesign(dm.getDesign());
            }
        }
    };

    /**
     * Returns null for any index outside the tracked designs, including any index when there are
     * none.
     */
    public MdxDesign getDesignOfRow(int modelRowIndex) {
        if (designs.size() == 0 || modelRowIndex < 0 || modelRowIndex >= designs.size()) {
            return null;
        }

        return designs.get(modelRowIndex);
    }

    /**
     * A linear search by object key string that returns -1 for null or unknown designs. For keys
     * [k1,k2,k3] and k2, the loop breaks at index 1. When nothing matches, the counter reaches
     * designs.size() and is turned into -1.
     */
    public int getRowOfDesign(MdxDesign aDesign) {
        int modelRowIndex = 0;
        if (aDesign == null) {
            return -1;
        }

        String uid = aDesign.getObjectKeyAsString();
        for (MdxDesign design : designs) {
            if (uid.equals(design.getObjectKeyAsString())) {
                break;
            }
            modelRowIndex++;
        }

        if(modelRowIndex == designs.size()) {
            modelRowIndex = -1;
        }
        return modelRowIndex;
    }

    /**
     * Model indexes are converted to view indexes so this works when the table is sorted or
     * filtered. Any earlier selection is cleared first.
     */
    private void selectDesignRow(MdxDesign aDesign) {
        if(table != null) {
            table.clearSelection();
            if(aDesign != null) {
                int modelRowIndex = getRowOfDesign(aDesign);
                if(modelRowIndex != -1) {
                    int viewRowIndex = table.convertRowIndexToView(modelRowIndex);
                    if(!table.isRowSelected(viewRowIndex)) {
                        table.setRowSelectionInterval(viewRowIndex, viewRowIndex);
                    }
                }
            }
        }
    }

    /**
     * Marking the selection as adjusting batches all the additions, so listeners see one final
     * change. Designs without a row, or rows filtered out of the view (view index -1), are
     * skipped.
     */
    private void selectDesignRows(Collection<MdxDesign> designs) {
        if(table != null) {
            table.getSelectionModel().setValueIsAdjusting(true);
            table.clearSelection();

            for(MdxDesign design:designs) {
                int modelRowIndex = getRowOfDesign(design);
                if(modelRowIndex  != -1){
                    int viewRowIndex = table.convertRowIndexToView(modelRowIndex);
                    if(viewRowIndex != -1) {
                        table.addRowSelectionInterval(viewRowIndex, viewRowIndex);
                    }
                }
            }
            table.getSelectionModel().setValueIsAdjusting(false);
        }
    }

    /**
     * Compares column names case-insensitively and returns null for anything other than the
     * performance and design number columns.
     */
    @Deprecated
    public String getPropertyKey(String columnName) {
        if (columnName.equalsIgnoreCase(MdxDesignSetTableColumnManager.COLUMN_PERFORMANCE)) {
            return "performanceVal";
        }
        if (columnName.equalsIgnoreCase(MdxDesignSetTableColumnManager.COLUMN_DESIGN_NUMBER)) {
            return "Index";
        }

        return null;
    }

    /**
     * Same mapping as the name-based version, but compared against the column manager's current
     * indexes.
     */
    public String getPropertyKey(int columnIndex) {
        if (columnIndex == tableColumnManager.getPerformanceColumn().getRight()) {
            return "performanceVal";
        }
        if (columnIndex == tableColumnManager.getDesignNumberColumn().getRight()) {
            return "Index";
        }

        return null;
    }

    public MdxDesignSetView getDesignSetView() {
        return this.designSetView;
    }

    public int getPerformanceColumnIndex() {
        return tableColumnManager.getPerformanceColumn().getRight();
    }

    public int getDesignNumberColumnIndex() {
        return tableColumnManager.getDesignNumberColumn().getRight();
    }

    public int getDesignNameColumnIndex() {
        return tableColumnManager.getDesignNameColumn().getRight();
    }

    public int getDesignStateColumnIndex() {
        return tableColumnManager.getDesignStateColumn().getRight();
    }

    public String getColumnName(int modelColumnIndex) {
        return tableColumnManager.getColumnPresentationName(tableColumnManager.getTableColumn(modelColumnIndex));
    }

    /**
     * An index with no column counts as reorderable. Fixed columns are not reorderable.
     */
    @Internal
    boolean canReorderColumn(int columnIndex) {
        MdxTableColumn col = tableColumnManager.getTableColumn(columnIndex);
        if (col != null) {
            return !col.getIsFixed();
        }

        return true;
    }

    /**
     * Copies the view column's visibility into the manager's column, looked up by model index, so
     * that the visibility setting is kept with the design set.
     */
    @Internal
    void updateColumnVisibility(TableColumnExt column) {
        if (column != null) {
            MdxTableColumn col = tableColumnManager.getTableColumn(column.getModelIndex());
            if (col != null) {
                col.setIsVisible(column.isVisible());
            }
        }
    }

    /**
     * An index with no column is reported as hidden.
     */
    @Internal
    boolean getColumnVisibility(int modelColumnIndex) {
        MdxTableColumn col = tableColumnManager.getTableColumn(modelColumnIndex);
        if (col != null) {
            return col.getIsVisible();
        }

        return false;
    }

    @Internal
    void updateColumnOrder(int fromIndex, int toIndex) {
        tableColumnManager.updateColumnOrder(fromIndex, toIndex);
    }

    @Internal
    MdxTableColumnManager getTableColumnManager() {
        return this.tableColumnManager;
    }

    /**
     * Rebuilds every error cell from scratch. A column's index is its position in the manager's
     * list; for example, columns [number, name, state, perf, P1, R1] map R1 to 5. Rows are counted
     * in designs order, which is the same order as rowDataVector, so the cells line up with the
     * rows.
     */
    @Internal
    void updateCustomErrorCells() {
        tableModel.getCustomErrorCells().clear();
        Map<MdxStudyResponse, Integer> responseToColumnMap = new HashMap<MdxStudyResponse, Integer>();

        // cache column numbers for each study response
        int colIndex = 0;
        for(MdxTableColumn col : tableColumnManager.getTableColumns()) {
            if(col.getReferencedSource() instanceof MdxStudyResponse) {
                responseToColumnMap.put((MdxStudyResponse)col.getReferencedSource(), new Integer(colIndex));
            }
            colIndex++;
        }

        // update reports for each design that has a column (regardless of visibility)
        int row = 0;
        for(MdxDesign design : designs) {
            // Includes hidden columns too, since the map holds every response column whether
            // visible or not.
            for(MdxDesignReport report : design.getDesignReports().getDesignReports()) {
                MdxStudyResponse response = report.hasStudyResponse();
                if(response != null) {
                    Integer col = responseToColumnMap.get(response);
                    if(col != null && col >= 0) {
                        updateReportCustomCells(report, row, col);
                    }
                }
            }
            row++;
        }
    }
}
