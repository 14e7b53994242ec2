/*
 * Shows and edits the design-of-experiments factor settings of a design study's parameters in a
 * nine-column table: five descriptive columns, then the factor Mode and its Low, Mid and High
 * values. updateTableModel rebuilds the rows from the parameters, maps each row to its parameter
 * and registers one shared listener on every factor value; that listener reloads a row's Low, Mid
 * and High cells when the factor value reports a change. Edits go the other way: updateValueAt
 * writes Low, Mid or High back into the factor value, and the Mode combo box switches its type
 * between absolute and percent. After each write the row is revalidated so that inconsistent cells
 * carry an error message. In a two-level full factorial design the Mid column is hidden whenever
 * every row's Mid cell is in the data-cells subset.
 */
package star.mdx.ui.tables;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.Map;
import java.util.Vector;

import javax.swing.RowSorter;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import star.annotation.Internal;
import star.base.neo.Localizable;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDoeType;
import star.mdx.MdxFactorValue;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterBase;
import star.mdx.MdxValueType;

/**
 * This class generates the Panel to edit the factors column,
 * which has factor mode, low value, mid value and high values.
 */
public class MdxDoeFactorsPanel extends MdxParametersPanel {

    // factor specific tooltips.
    @StarField(value = "Select factor mode to be relative or absolute")
    private static final String TOOLTIP_DOE_MODE
            = Localizer.getField("TOOLTIP_DOE_MODE");

    /**
     * Each tooltip is looked up through the Localizer under the field's own name, with the
     * annotation value as the default text; the column enum below reuses them.
     */
    @StarField(value = "Set factor's low value")
    private static final String TOOLTIP_DOE_LOW
            = Localizer.getField("TOOLTIP_DOE_LOW");

    @StarField(value = "Set factor's mid value")
    private static final String TOOLTIP_DOE_MID
            = Localizer.getField("TOOLTIP_DOE_MID");

    @StarField(value = "Set factor's high value")
    private static final String TOOLTIP_DOE_HIGH
            = Localizer.getField("TOOLTIP_DOE_HIGH");

    //Validation Error strings.
    @StarField(value = "Error: Mid value must be between low and high values.")
    private static final String MID_VALUE_BOUND_ERROR
            = Localizer.getField("MID_VALUE_BOUND_ERROR");

    /**
     * Set on the Low cell, together with HIGH_LESS_THAN_LOW_ERROR on the High cell, whenever
     * validateRow finds the low bound at or above the high bound.
     */
    @StarField(value = "Error: Low value must be less than high value.")
    private static final String LOW_GREATER_THAN_HIGH_ERROR
            = Localizer.getField("LOW_GREATER_THAN_HIGH_ERROR");

    @StarField(value = "Error: High value must be greater than low value.")
    private static final String HIGH_LESS_THAN_LOW_ERROR
            = Localizer.getField("HIGH_LESS_THAN_LOW_ERROR");

    /**
     * Built lazily by initModeComboBoxEditor on first use, then shared as both renderer and editor
     * of the Mode column.
     */
    private ModeComboBoxEditor _modeEditor = null;
    /**
     * A single listener instance is attached to every factor value shown, so
     * removeParameterPropertyListeners can detach it by identity with the same reference.
     */
    private PropertyChangeListener factorValueChangeListener = null;

    /**
     * Delegates with a null study; the public constructor is the one meant to receive a real
     * MdxDesignStudy.
     */
    private MdxDoeFactorsPanel() {
          this(null);
    }

    @Internal
    public MdxDoeFactorsPanel(final MdxDesignStudy aStudy) {
        super(aStudy);
        // Created after super() returns, so any listener registration done during the superclass
        // constructor would still see this field as null.
        factorValueChangeListener = new FactorValueChangeListener();
    }

    /**
     * Removes parameters property listeners.
     */
    @Override
    protected void removeParameterPropertyListeners() {
        // Only parameters still present in the study's parameter list are detached; row entries
        // that are not MdxStudyParameter are skipped, since only those carry a factor value.
        if (getRowToParametersMap() != null && factorValueChangeListener != null) {
            for (final Map.Entry<Integer, MdxStudyParameterBase> entry
                    : getRowToParametersMap().entrySet()) {
                if (entry.getValue() instanceof MdxStudyParameter
                        && getDesignStudy().getStudyParameters()
                        .has(entry.getValue())) {
                    ((MdxStudyParameter) entry.getValue()).getFactorValue()
                            .removePropertyChangeListener(factorValueChangeListener);
                }
            }
        }
    }

    /**
     * TableModel class for DoE factors table.
     */
    private static class MdxDoeFactorTableModel extends MdxAbstractTableModel {

        /**
         * Enum class defining the types and indices of Doe Factors Table
         */
        public enum Column implements Localizable {

            /**
             * The int given to each constant is its model column index, and createRowVector must
             * add values in the same order, from Name at 0 to High at 8.
             */
            @StarField(value = "Name")
            Name(0, MdxConstants.TOOLTIP_PARAMETER_NAME),
            @StarField(value = "Context")
            Context(1, MdxConstants.TOOLTIP_PARAMETER_CONTEXT),
            @StarField(value = "Simulation")
            Simulation(2, MdxConstants.TOOLTIP_REFERENCE_SIMULATION),
            @StarField(value = "Simulation Effect")
            SimEffect(3, MdxConstants.TOOLTIP_PARAMETER_SIM_EFFECT),
            @StarField(value = "Reference Value")
            ReferenceValue(4, MdxConstants.TOOLTIP_PARAMETER_REFERENCEVALUE),
            @StarField(value = "Mode")
            Mode(5, TOOLTIP_DOE_MODE),
            @StarField(value = "Low")
            Low(6, TOOLTIP_DOE_LOW),
            @StarField(value = "Mid")
            Mid(7, TOOLTIP_DOE_MID),
            @StarField(value = "High")
            High(8, TOOLTIP_DOE_HIGH);

            private final int value;

            private final String presentationName;

            private final String tooltip;

            /**
             * The header text is localized from the constant's name, so Name gives "Name" and
             * SimEffect gives the text registered for "SimEffect", defaulting to "Simulation
             * Effect".
             */
            private Column(final int value, final String tooltip) {
                this.presentationName = Localizer.getField(name());
                this.value = value;
                this.tooltip = tooltip;
            }

            public int getValue() {
                return value;
            }

            /**
             * Linear search over the nine constants; an index outside 0 to 8 throws
             * IllegalArgumentException instead of returning null.
             */
            public static Column getColumn(final int value) {
                for (Column column : Column.values()) {
                    if (column.value == value) {
                        return column;
                    }
                }
                throw new IllegalArgumentException(
                        String.format(COLUMN_VALUE_ERROR_MSG,
                                Integer.valueOf(value)));
            }

            @Override
            public String getPresentationName() {
                return presentationName;
            }

            @Override
            public String getTooltipText() {
                return tooltip;
            }
        }

        //first row of a table that is initialized with null values
        Vector<Object> _rowVec = createRowVector("", "", "", "", null, null, null,
                null, null);
        /**
         * The model starts with this single placeholder row of empty strings and nulls;
         * updateTableModel removes it before adding real rows.
         */
        final Object[][] _dataMatrix = new Object[][]{_rowVec.toArray()};

        /**
         * DoeFactorTableModel Constructor
         */
        MdxDoeFactorTableModel() {
        }

        @Override
        public int getColumnCount() {
            return Column.values().length;
        }

        @Override
        public String getColumnName(final int index) {
            return Column.getColumn(index).getPresentationName();
        }

        @Override
        protected String[] requestColumnNamesArray() {
            final String[] colNames = new String[getColumnCount()];
            for (final Column column : Column.values()) {
                // Filled by each column's index rather than by enum order, so the array stays
                // right even if the constants were declared in another order.
                colNames[column.getValue()] = column.getPresentationName();
            }
            return colNames;
        }

        @Override
        public Object[][] requestDataArray() {
            return _dataMatrix;
        }

        @Override
        protected Vector<String> requestColumnNamesVector() {
            return convertToTypedVector(requestColumnNamesArray());
        }

        @Override
        protected Vector<Vector<Object>> requestDataVector() {
            return convertToVector(_dataMatrix);
        }

        @Override
        protected String[] getHeaderToolTips() {
            final String[] tooltips = new String[getColumnCount()];
            for (final Column column : Column.values()) {
                tooltips[column.getValue()] = column.getTooltipText();
            }
            return tooltips;
        }

        @Override
        public Class<?> getColumnClass(final int col) {
            // Name, Context, Simulation, SimEffect and Mode are text; ReferenceValue is a physical
            // quantity; Low, Mid and High fall through to the superclass because their cells may
            // hold either a Double or a quantity.
            if (col == Column.Name.getValue() || col == Column.Context.getValue()
                    || col == Column.Simulation.getValue() || col == Column.SimEffect.getValue()
                    || col == Column.Mode.getValue()) {
                return String.class;
            } else if (col == Column.ReferenceValue.getValue()) {
                return ScalarPhysicalQuantityInput.class;
            }
            return super.getColumnClass(col);
        }

        @Override
        public RowSorter<? extends TableModel> getCustomRowSorter() {
            // Only the five text columns can be sorted; clicking the ReferenceValue, Low, Mid or
            // High header does nothing because their mixed cell types have no common ordering
            // here.
            final TableRowSorter<MdxAbstractTableModel> rowSorter = new TableRowSorter<MdxAbstractTableModel>(
                    this) {
                @Override
                public boolean isSortable(final int col) {
                    if (col == Column.Name.getValue()
                            || col == Column.Context.getValue()
                            || col == Column.Simulation.getValue()
                            || col == Column.SimEffect.getValue()
                            || col == Column.Mode.getValue()) {
                        return true;
                    }
                    return false;
                }
            };
            // Comparators are installed through the shared superclass helper before the sorter is
            // handed back.
            setColumnComparators(rowSorter);
            return rowSorter;
        }
    }

    @Override
    protected MdxAbstractTableModel createTableModel() {
        return new MdxDoeFactorTableModel();
    }

    @Override
    protected MdxAbstractTable createTable(final MdxAbstractTableModel tableModel) {
        // The design type is read once, when the table is built, and the captured flag decides
        // below whether the Mid column gets an editor.
        final MdxDoeType doeType = getDesignStudy().getDoeType();
        final boolean isTwoLevelFactorialDOE = doeType.getType() == MdxDoeType.Type.TWO_LEVEL_FULL_FACTORIAL;

        final MdxAbstractTable table = new MdxAbstractTable(tableModel) {

            @Override
            public boolean isCellEditable(final int viewRowIndex, final int viewColumnIndex) {
                // Negative indices mean no cell, so they are never editable; otherwise view
                // indices are mapped to model indices first, so sorting or moving columns does not
                // change which cell is asked about.
                if (viewRowIndex > -1 && viewColumnIndex > -1) {
                    final int modelColumnIndex
                            = convertColumnIndexToModel(viewColumnIndex);
                    final int modelRowIndex
                            = convertRowIndexToModel(viewRowIndex);
                    if (((MdxAbstractTableModel) super.getModel())
                            .isThisCellEditable(modelRowIndex, modelColumnIndex)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public TableCellEditor getCellEditor(final int viewRowIndex, final int viewColumnIndex) {
                // The editor follows the runtime type of the cell value: Low and High hold a
                // Double in percent mode and a ScalarPhysicalQuantityInput in absolute mode, as
                // the casts in updateValueAt show.
                final Object val = getValueAt(viewRowIndex, viewColumnIndex);
                if (val != null) {
                    if (val instanceof Double) {
                        return doubleTableCellEditor;
                    } else if (val instanceof ScalarPhysicalQuantityInput) {
                        return quantityValueCellEditor;
                    }
                }
                return super.getCellEditor(viewRowIndex, viewColumnIndex);
            }

            @Override
            public TableCellRenderer getCellRenderer(final int viewRowIndex,
                    final int viewColumnIndex) {
                final int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
                // Only Low and High get special rendering, and only when the row's Mode text
                // equals the percent presentation name and the cell really holds a Double; every
                // other cell uses the default renderer.
                if (modelColumnIndex == MdxDoeFactorTableModel.Column.Low.getValue()
                        || modelColumnIndex == MdxDoeFactorTableModel.Column.High.getValue()) {
                    final int modelRowIndex = convertRowIndexToModel(viewRowIndex);
                    if (modelRowIndex >= 0) {
                        final String type
                                = (String) getCellValueAt(modelRowIndex, MdxDoeFactorTableModel.Column
                                        .Mode.getPresentationName());
                        if (type.equals(MdxValueType.PERCENT.getPresentationName())) {
                            if (modelColumnIndex == MdxDoeFactorTableModel.Column.Low.getValue()) {
                                final Object val = getCellValueAt(modelRowIndex,
                                        MdxDoeFactorTableModel.Column.Low.getPresentationName());
                                if (val != null && val instanceof Double) {
                                    // A new renderer is created on each call, each given the model
                                    // so it can read other cells of the row.
                                    return new LowPercentRenderer((MdxAbstractTableModel) getModel());
                                }
                            } else if (modelColumnIndex
                                    == MdxDoeFactorTableModel.Column.High.getValue()) {
                                final Object val = getCellValueAt(modelRowIndex,
                                        MdxDoeFactorTableModel.Column.High.getPresentationName());
                                if (val != null && val instanceof Double) {
                                    return new HighPercentRenderer((MdxAbstractTableModel) getModel());
                                }
                            }
                        }
                    }
                }
                return super.getCellRenderer(viewRowIndex, viewColumnIndex);
            }

            @Override
            protected CellEditorListener doubleCellEditorListener() {
                // Both editor kinds report through the panel's default listener, which is what
                // leads to updateValueAt once an edit finishes.
                return MdxDoeFactorsPanel.this.createDefaultCellEditorListener();
            }

            @Override
            protected CellEditorListener quantityCellEditorListener() {
                return MdxDoeFactorsPanel.this.createDefaultCellEditorListener();
            }

            @Override
            protected void setColumnDefinitions() {
                setColumnDefinition(MdxDoeFactorTableModel.Column.Name.getPresentationName(),
                        String.class, getDefaultTableCellRenderer(), null);
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.Context.getPresentationName(),
                        String.class, getDefaultTableCellRenderer(), null);
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.Simulation.getPresentationName(),
                        String.class, getDefaultTableCellRenderer(), null);
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.SimEffect.getPresentationName(),
                        String.class, getDefaultTableCellRenderer(), null);
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.ReferenceValue.getPresentationName(),
                        ScalarPhysicalQuantityInput.class, getDefaultTableCellRenderer(),
                        quantityValueCellEditor);
                // Mode uses one combo box instance as both renderer and editor, so the cell always
                // shows the same choice list it edits with.
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.Mode.getPresentationName(),
                        String.class, getModeComboBoxEditor(),
                        getModeComboBoxEditor());
                getColumnExt(MdxDoeFactorTableModel.Column.Mode.getPresentationName())
                        .setPreferredWidth(80);
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.Low.getPresentationName(),
                        Object.class, getDefaultTableCellRenderer(), doubleTableCellEditor);
                // In a two-level full factorial design the Mid column is defined with a null
                // editor, so its values are shown but not edited through a Double editor.
                if (isTwoLevelFactorialDOE) {
                    setColumnDefinition(
                            MdxDoeFactorTableModel.Column.Mid.getPresentationName(),
                            Object.class, getDefaultTableCellRenderer(), null);
                } else {
                    setColumnDefinition(
                            MdxDoeFactorTableModel.Column.Mid.getPresentationName(),
                            Object.class, getDefaultTableCellRenderer(), doubleTableCellEditor);
                }
                setColumnDefinition(
                        MdxDoeFactorTableModel.Column.High.getPresentationName(),
                        Object.class, getDefaultTableCellRenderer(), doubleTableCellEditor);
            }
        };
        return table;
    }

    /**
     * Updates parameter value at the given row and column indexes
     *
     * @param viewRowIndex
     * @param viewColumnIndex
     */
    @Override
    protected void updateValueAt(final int viewRowIndex, final int viewColumnIndex) {
        // Nothing is written back in try-out mode or when no cell is addressed, which happens when
        // either view index is negative.
        if (isTryOutMode() || viewRowIndex < 0 || viewColumnIndex < 0) {
            return;
        }
        final int modelRowIndex = getParametersTable().convertRowIndexToModel(viewRowIndex);
        // The column is matched by its header text through the collator, not by index, so moved
        // columns still map to the right field.
        final String columnIdentifier = getParametersTable().getColumnName(viewColumnIndex);
        MdxStudyParameter bean = null;
        final MdxStudyParameterBase beanBase
                = getStudyParameterBean(modelRowIndex);
        if (beanBase instanceof MdxStudyParameter) {
            bean = (MdxStudyParameter) beanBase;
            final MdxFactorValue factorValue = bean.getFactorValue();
            final MdxValueType valueType = factorValue.getType();
            if (collator.compare(columnIdentifier,
                    MdxDoeFactorTableModel.Column.Low.getPresentationName()) == 0) {
                // In absolute mode the cell holds a quantity input, which replaces the factor's
                // low bound as a whole.
                if (valueType == MdxValueType.ABSOLUTE) {
                    final ScalarPhysicalQuantityInput lowSpqInput
                            = (ScalarPhysicalQuantityInput) getParametersTable()
                            .getCellValueAt(modelRowIndex, MdxDoeFactorTableModel.Column.Low.getPresentationName());
                    factorValue.getAbsoluteValue().setLowQuantityInput(lowSpqInput);
                } else {
                    Double lowValue = (Double) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.Low.getPresentationName());
                    // A negative percentage is stored as its magnitude and written back to the
                    // cell, so entering -10 leaves 10 both in the table and in the factor value.
                    if (lowValue < 0) {
                        lowValue = Math.abs(lowValue);
                        getParametersTable().setCellValueAt(lowValue, modelRowIndex,
                                MdxDoeFactorTableModel.Column.Low.getPresentationName());
                    }
                    factorValue.getPercentValue().setLowValue(lowValue);
                }
            } else if (collator.compare(columnIdentifier,
                    MdxDoeFactorTableModel.Column.Mid.getPresentationName()) == 0) {
                // Mid is always read as a quantity input, whatever the mode, because the percent
                // bounds are computed around the mid quantity.
                final ScalarPhysicalQuantityInput midSpqInput
                        = (ScalarPhysicalQuantityInput) getParametersTable()
                        .getCellValueAt(modelRowIndex, MdxDoeFactorTableModel.Column.Mid.getPresentationName());
                factorValue.getMidQuantity().setInput(midSpqInput);
            } else if (collator.compare(columnIdentifier,
                    MdxDoeFactorTableModel.Column.High.getPresentationName()) == 0) {
                if (valueType == MdxValueType.ABSOLUTE) {
                    final ScalarPhysicalQuantityInput highSpqInput
                            = (ScalarPhysicalQuantityInput) getParametersTable()
                            .getCellValueAt(modelRowIndex, MdxDoeFactorTableModel.Column.High.getPresentationName());
                    factorValue.getAbsoluteValue().setHighQuantityInput(highSpqInput);
                } else {
                    Double highValue = (Double) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.High.getPresentationName());
                    if (highValue < 0) {
                        highValue = Math.abs(highValue);
                        getParametersTable().setCellValueAt(highValue, modelRowIndex,
                                MdxDoeFactorTableModel.Column.High.getPresentationName());
                    }
                    factorValue.getPercentValue().setHighValue(highValue);
                }
            }
            // Validation runs after the factor value is updated, and the update event makes the
            // table repaint the row with any new error marks.
            validateRow(modelRowIndex);
            getTableModel().fireTableRowsUpdated(modelRowIndex, modelRowIndex);
        }
    }

    /**
     * Repopulates the table model from the given parameters
     *
     * @param parameters an ordered collection of all reference parameters of
     * this study.
     */
    @Override
    protected void updateTableModel(final Collection<MdxStudyParameterBase> parameters) {
        // Only MdxStudyParameter entries have factor values; other parameter kinds are filtered
        // out and get no row, while the order of the rest is kept.
        final Collection<MdxStudyParameter> studyParams = new Vector<MdxStudyParameter>();
        parameters.stream()
                .filter(p -> p instanceof MdxStudyParameter)
                .map(p -> (MdxStudyParameter) p)
                .forEach(studyParams::add);
        final MdxAbstractTableModel tableModel = getTableModel();
        int row = 0;
        if (tableModel.getRowCount() > 0) {
            // Removes row 0 when any row exists, which drops the placeholder row the model starts
            // with.
            tableModel.removeRow(0);
        }
        //Clear subset map and mapping from row to parameter to enable clean repopulation.
        tableModel.getDataCellsSubSet().clear();
        // The subset and the row-to-parameter map are cleared before the loop because both are
        // keyed by row numbers, which restart at 0.
        resetRowToParametersMap();

        for (final MdxStudyParameter parameter : studyParams) {
            final MdxFactorValue factorValue = parameter.getFactorValue();
            final Object low = factorValue.getLowObject();
            final Object mid = factorValue.getMidObject();
            final Object high = factorValue.getHighObject();
            // create a row data vector.
            final Vector<Object> rowData
                    = createRowVector(parameter.getPresentationName(),
                            parameter.getReferenceParameterFolder() != null
                            ? parameter.getReferenceParameterFolder().getPresentationName()
                                    : "",
                            parameter.getReferenceSimulation() != null
                            ? parameter.getReferenceSimulation().getPresentationName()
                                    : "",
                            parameter.getReferenceParameterSimulationEffect(),
                            parameter.getReferenceQuantityInput(),
                            factorValue.getType().getPresentationName(), low, mid, high);
            // The five descriptive cells of each row are recorded in the data-cells subset; Low,
            // Mid and High are left out here.
            tableModel.getDataCellsSubSet()
                    .addElement(row, MdxDoeFactorTableModel.Column.Name.getValue());
            tableModel.getDataCellsSubSet()
                    .addElement(row, MdxDoeFactorTableModel.Column.Context.getValue());
            tableModel.getDataCellsSubSet()
                    .addElement(row, MdxDoeFactorTableModel.Column.Simulation.getValue());
            tableModel.getDataCellsSubSet()
                    .addElement(row, MdxDoeFactorTableModel.Column.SimEffect.getValue());
            tableModel.getDataCellsSubSet()
                    .addElement(row, MdxDoeFactorTableModel.Column.ReferenceValue.getValue());
            // The order matters: the row must exist before updateRow reads its cells to validate,
            // and the row-to-parameter mapping must exist before the listener can find the row.
            tableModel.insertRow(row, rowData);
            setParameterToRow(row, parameter);
            // Called with updateCellValue false because the row vector was just built from the
            // same low, mid and high objects.
            updateRow(row, factorValue, false);
            factorValue.addPropertyChangeListener(factorValueChangeListener);
            row++;
        }
        // Filters and column visibility are applied once after all rows exist, since the Mid
        // visibility test looks at every row.
        applyColumnFilters();
        updateColumnVisibility();
    }

    /**
     * Hide mid column for two level full factorial doe
     */
    private void updateColumnVisibility() {
        // Other design types keep Mid visible; here the column is hidden only when every row's Mid
        // cell is in the data-cells subset, so a single row whose Mid cell is absent keeps it
        // shown.
        if (getDesignStudy().getDoeType().getType()
                == MdxDoeType.Type.TWO_LEVEL_FULL_FACTORIAL) {
            if (getTableModel().getDataCellsSubSet()
                    .ContainsAll(MdxDoeFactorTableModel.Column.Mid.getValue(),
                            getTableModel().getRowCount())) {
                getParametersTable()
                        .hideColumn(MdxDoeFactorTableModel.Column.Mid.getPresentationName());
            } else {
                getParametersTable()
                        .showColumn(MdxDoeFactorTableModel.Column.Mid.getPresentationName());
            }
        }
    }

    /**
     * Refreshes the low, mid and high cells of a row and revalidates it.
     *
     * @param modelRowIndex
     * @param factorValue
     * @param updateCellValue whether the cell values are reloaded from the factor value
     */
    private synchronized void updateRow(final int modelRowIndex,
            final MdxFactorValue factorValue, final boolean updateCellValue) {
        final int[] columnList = new int[]{
            MdxDoeFactorTableModel.Column.Low.getValue(),
            MdxDoeFactorTableModel.Column.Mid.getValue(),
            MdxDoeFactorTableModel.Column.High.getValue()};
        // Old behavior entries and error marks for Low, Mid and High are cleared first, so stale
        // error messages do not survive a reload.
        removeCellFromCustomBehaviorList(getParametersTable(), modelRowIndex, columnList);
        removeErrorCells(modelRowIndex, columnList);
        // Only listener-driven refreshes reload the cells from the factor value; the initial fill
        // in updateTableModel passes false because the cells are already set.
        if (updateCellValue) {
            final Object low = factorValue.getLowObject();
            final Object mid = factorValue.getMidObject();
            final Object high = factorValue.getHighObject();
            getParametersTable().setCellValueAt(low, modelRowIndex,
                    MdxDoeFactorTableModel.Column.Low.getPresentationName());
            getParametersTable().setCellValueAt(mid, modelRowIndex,
                    MdxDoeFactorTableModel.Column.Mid.getPresentationName());
            getParametersTable().setCellValueAt(high, modelRowIndex,
                    MdxDoeFactorTableModel.Column.High.getPresentationName());
        }
        // the mid value is not used by an absolute two level factor
        if (getDesignStudy().getDoeType().getType() == MdxDoeType.Type.TWO_LEVEL_FULL_FACTORIAL
                && factorValue.getType() == MdxValueType.ABSOLUTE) {
            // An absolute factor in a two-level design gets its Mid cell added to the data-cells
            // subset, which is what updateColumnVisibility counts when deciding whether to hide
            // the column.
            tableModel.getDataCellsSubSet()
                    .addElement(modelRowIndex, MdxDoeFactorTableModel.Column.Mid.getValue());
        }
        validateRow(modelRowIndex);
        // Runs under the panel's lock because both the listener and the table-filling loop call
        // it.
        getTableModel().fireTableRowsUpdated(modelRowIndex, modelRowIndex);
    }

    /**
     * Marks the low, mid and high cells of a row whose values are inconsistent.
     *
     * @param modelRowIndex
     */
    private void validateRow(final int modelRowIndex) {
        final int[] columnList = new int[]{
            MdxDoeFactorTableModel.Column.Low.getValue(),
            MdxDoeFactorTableModel.Column.Mid.getValue(),
            MdxDoeFactorTableModel.Column.High.getValue()};
        // Errors for the three value cells are cleared first, so a row that became consistent
        // loses its old marks.
        removeErrorCells(modelRowIndex, columnList);
        final String typeStr
                = (String) getParametersTable().getCellValueAt(modelRowIndex,
                        MdxDoeFactorTableModel.Column.Mode.getPresentationName());
        Double midSI = null;
        Double lowSI = null;
        Double highSI = null;
        // Mid is only converted when it is needed: for any percent row, whose bounds are derived
        // from it, and for any three-level design, where it is checked against the bounds.
        if (getDesignStudy().getDoeType().getType() == MdxDoeType.Type.THREE_LEVEL_FULL_FACTORIAL
                || typeStr.equals(MdxValueType.PERCENT.getPresentationName())) {
            final ScalarPhysicalQuantityInput mid
                    = (ScalarPhysicalQuantityInput) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.Mid.getPresentationName());
            // Each value is brought to SI units before comparison, so a low of 1 m and a high of
            // 50 cm compare as 1.0 against 0.5.
            midSI = mid.getUnits().convertInput(mid.isConstantValue());
        }
        if (typeStr.equals(MdxValueType.ABSOLUTE.getPresentationName())) {
            final ScalarPhysicalQuantityInput low
                    = (ScalarPhysicalQuantityInput) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.Low.getPresentationName());
            lowSI = low.getUnits().convertInput(low.isConstantValue());
            final ScalarPhysicalQuantityInput high
                    = (ScalarPhysicalQuantityInput) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.High.getPresentationName());
            highSI = high.getUnits().convertInput(high.isConstantValue());
        } else {
            final Double lowSIPercent
                    = (Double) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.Low.getPresentationName());
            // Percent bounds are offsets from mid by a fraction of its magnitude: mid 200 with low
            // 10 and high 5 gives 200 - 20 = 180 and 200 + 10 = 210; mid -200 with the same
            // percentages gives -220 and -190.
            lowSI = midSI - Math.abs(midSI * ((lowSIPercent / 100.0)));

            final Double highSIPercent
                    = (Double) getParametersTable().getCellValueAt(modelRowIndex,
                            MdxDoeFactorTableModel.Column.High.getPresentationName());

            highSI = midSI + Math.abs(midSI * ((highSIPercent / 100.0)));
        }
        // Equal bounds count as an error too; in percent mode a mid of 0 makes both bounds 0, so
        // the row is always marked.
        if (lowSI >= highSI) {
            addErrorCell(modelRowIndex, MdxDoeFactorTableModel.Column.Low.getValue(),
                    LOW_GREATER_THAN_HIGH_ERROR);
            addErrorCell(modelRowIndex, MdxDoeFactorTableModel.Column.High.getValue(),
                    HIGH_LESS_THAN_LOW_ERROR);
        }
        // The design-type test comes before the mid comparison, so in a two-level absolute row,
        // where midSI stays null, the comparison is never evaluated; percent rows skip this test
        // because their bounds bracket mid by construction.
        if (typeStr.equals(MdxValueType.ABSOLUTE.getPresentationName())
                && getDesignStudy().getDoeType().getType() == MdxDoeType.Type.THREE_LEVEL_FULL_FACTORIAL
                && (lowSI >= midSI || highSI <= midSI)) {
            addErrorCell(modelRowIndex, MdxDoeFactorTableModel.Column.Mid.getValue(),
                    MID_VALUE_BOUND_ERROR);
        }
        // Unit checks run last, after the value range checks.
        validateUnits(modelRowIndex);
    }

    /**
     * Applies the selected factor mode to the parameter of the given row.
     *
     * @param modelRowIndex
     * @param value
     */
    private void updateMode(final int modelRowIndex, final String value) {
        MdxStudyParameter bean = null;
        final MdxStudyParameterBase beanBase
                = getStudyParameterBean(modelRowIndex);
        // A row without an MdxStudyParameter has no factor value, so the mode change is dropped.
        if (beanBase instanceof MdxStudyParameter) {
            bean = (MdxStudyParameter) beanBase;
        } else {
            return;
        }
        MdxValueType type = MdxValueType.PERCENT;
        // Any text other than the absolute presentation name is taken as percent, so an unknown
        // string falls back to PERCENT.
        if (value.equals(MdxValueType.ABSOLUTE.getPresentationName())) {
            type = MdxValueType.ABSOLUTE;
        } else {
            type = MdxValueType.PERCENT;
        }
        // In try-out mode the table shows the choice but the parameter is left unchanged;
        // otherwise the type is set while holding the parameter's lock.
        if (!isTryOutMode()) {
            synchronized (bean) {
                bean.getFactorValue().setType(type);
            }
        }
    }

    /**
     * @return a vector of data for one row.
     */
    private static Vector<Object>
            createRowVector(final String designName, final String context, final String simFileName, final String simEffect,
                    final ScalarPhysicalQuantityInput refValue, final String mode,
                    final Object low, final Object mid, final Object high) {
        // An anonymous Vector subclass whose initializer adds the nine values in column-index
        // order, from Name at index 0 to High at index 8.
        final Vector<Object> rowData = new Vector<Object>() {
            {
                add(designName);
                add(context);
                add(simFileName);
                add(simEffect);
                add(refValue);
                add(mode);
                add(low);
                add(mid);
                add(high);
            }
        };
        return rowData;
    }

// combo box editor methods
    private ModeComboBoxEditor getModeComboBoxEditor() {
        initModeComboBoxEditor();
        return _modeEditor;
    }

    /**
     * Synchronized and null-checked so only one editor is created, with Absolute listed before
     * Percent and bound to the Mode column's model index.
     */
    private synchronized void initModeComboBoxEditor() {
        if (_modeEditor == null) {
            final Vector<String> modes = new Vector<String>();
            modes.add(MdxValueType.ABSOLUTE.getPresentationName());
            modes.add(MdxValueType.PERCENT.getPresentationName());
            _modeEditor
                    = new ModeComboBoxEditor(getParametersTable(), modes, MdxDoeFactorTableModel.Column.Mode.getValue());
        }
    }

//cell editor
    private class ModeComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {

        public ModeComboBoxEditor(final MdxAbstractTable table, final Collection<String> items,
                final int editingColumnModelIndex) {
            super(table, items, editingColumnModelIndex);
        }

        /**
         * Called with a model row index; after the mode is applied, column visibility is
         * recomputed because the row's mode can change whether Mid is shown. This method itself
         * does not touch the Low, Mid and High cells.
         */
        @Override
        protected void update(final int modelRowIndex, final Object value) {
            MdxDoeFactorsPanel.this.updateMode(modelRowIndex, (String) value);
            MdxDoeFactorsPanel.this.updateColumnVisibility();
        }
    }

    /**
     * Refreshes the row of a factor whose value changed.
     */
    private class FactorValueChangeListener implements PropertyChangeListener {

        @Override
        public synchronized void propertyChange(final PropertyChangeEvent evt) {
            final Object source = evt.getSource();
            // Events from anything other than an MdxFactorValue are ignored, as are factor values
            // with no parameter or whose parameter has no row, which getRowFromParameter reports
            // as a negative index.
            if (source == null || !(source instanceof MdxFactorValue)) {
                return;
            }
            final MdxFactorValue factorValue = (MdxFactorValue) source;
            final MdxStudyParameter param = factorValue.getStudyParameter();
            if (param != null) {
                final int row = getRowFromParameter(param);
                if (row >= 0) {
                    // Reloads the cells from the changed factor value and revalidates the row.
                    updateRow(row, factorValue, true);
                }
            }
        }
    }
}
