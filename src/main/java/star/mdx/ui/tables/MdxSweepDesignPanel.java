/*
 * Builds a read-only Swing table that lists parameter sweep designs, one row per design, with a
 * row number, a design name and one column per parameter. The constructor stores the parameters
 * panel and view type before makePanel runs, because makePanel reads both. makePanel creates a
 * model holding one placeholder row and registers it in the parameters panel's data models under
 * DESIGNSWEEP_MODEL. In the sweep view it also queues generateDataModel on the event thread.
 * generateDataModel looks that model up again, fills it from MdxSweepUtility and MdxAlgorithms,
 * and then resets the table's sorter.
 */
package star.mdx.ui.tables;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.text.Collator;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import star.base.neo.NeoGui;
import star.mdx.algorithms.MdxAlgorithms;

public class MdxSweepDesignPanel extends MdxBasicPanel {

    /**
     * UIManager returns null for a key the current look and feel does not define, so odd rows may
     * get a null background.
     */
    private static final Color DESIGN_TABLE_ALTERNATE_ROW_COLOR = UIManager.getColor("Table.background2");
    private static final int ROW_NUMBER_COL_INDEX = 0;
    private static final int DESIGN_NAME_COL_INDEX = 1;
    /**
     * These headers only apply until generateDataModel replaces the columns; index positions must
     * match ROW_NUMBER_COL_INDEX and DESIGN_NAME_COL_INDEX.
     */
    private String[] initialColumns = {MdxConstants.COLUMNHEADER_ROW_NUMBER, MdxConstants.COLUMNHEADER_DESIGN_NAME,
        MdxConstants.COLUMNHEADER_PARAMETER1_STR};
    /**
     * Matched by index to initialColumns; the third tooltip reuses the third header's text.
     */
    private String[] initialTooltips = {MdxConstants.TOOLTIP_ROW_NUMBER, MdxConstants.TOOLTIP_DESIGN_NAME,
        MdxConstants.COLUMNHEADER_PARAMETER1_STR};
    private MdxAbstractTable parameterSweepTable = null;
    private MdxParametersPanel parametersPanel = null;
    private MdxAbstractTableCellRenderer parameterSweepTableCustomRenderer = null;
    private MdxStudyDialogPanel.StudyDataViewType studyView = MdxStudyDialogPanel.StudyDataViewType.SWEEP_DESIGN_TABLE;

    protected MdxSweepDesignPanel(MdxParametersPanel panel, MdxStudyDialogPanel.StudyDataViewType aStudyView) {
        this.parametersPanel = panel;
        this.studyView = aStudyView;
        makePanel();
    }

    /**
     * Builds the read-only parameter sweep design table.
     */
    @Override
    protected void makePanel() {
        // Placeholder row shown before any sweep is generated: number 1, the design-name header as
        // its name, and no parameter value.
        Object[][] dataMatrix = {{1, MdxConstants.COLUMNHEADER_DESIGN_NAME, null}};
        MdxAbstractTableModel parameterSweepTableModel = new MdxAbstractTableModel() {
            @Override
            protected String[] requestColumnNamesArray() {
                return initialColumns;
            }

            @Override
            public Object[][] requestDataArray() {
                return dataMatrix;
            }

            @Override
            protected Vector requestColumnNamesVector() {
                return convertToVector(initialColumns);
            }

            @Override
            protected Vector requestDataVector() {
                return convertToVector(dataMatrix);
            }

            // Fixing the first two column classes lets the row sorter compare row numbers as
            // integers rather than as text.
            @Override
            public Class<?> getColumnClass(int col) {
                if (col == ROW_NUMBER_COL_INDEX) {
                    return Integer.class;
                } else if (col == DESIGN_NAME_COL_INDEX) {
                    return String.class;
                } else {
                    return super.getColumnClass(col);
                }
            }
        };
        parameterSweepTableModel.addEmptyRows(0, 0);
        // generateDataModel fetches the model from this map rather than from a field, so
        // registration must happen before it runs.
        parametersPanel.getDataModels().put(MdxConstants.DESIGNSWEEP_MODEL, parameterSweepTableModel);

        // Initiate the Custom cell renderer for Table
        parameterSweepTableCustomRenderer = getCustomCellRenderer();

        parameterSweepTable = new MdxAbstractTable(parameterSweepTableModel) {
            @Override
            public boolean isCellEditable(int row, int col) {
                // Lazily sets up the panel's shared collator with TERTIARY strength, which treats
                // case and accent differences as distinct, then refuses every edit.
                if (MdxSweepDesignPanel.this.collator == null) {
                    MdxSweepDesignPanel.this.collator = Collator.getInstance(MdxConstants.locale);
                    MdxSweepDesignPanel.this.collator.setStrength(Collator.TERTIARY);
                }
                return false; //Since it is a Parameter Sweep design, editing is not required
            }

            @Override
            public TableCellRenderer getCellRenderer(int viewRowIndex, int viewColumnIndex) {
                // When the custom renderer exists, every cell uses it, whatever its column class.
                if (parameterSweepTableCustomRenderer != null) {
                    return parameterSweepTableCustomRenderer;
                } else {
                    return super.getCellRenderer(viewRowIndex, viewColumnIndex);
                }
            }
        };

        parameterSweepTable.setHeaderToolTips(initialTooltips);
        parameterSweepTable.invalidate();
        JScrollPane tablePane = parameterSweepTable.getScrollView();
        Dimension prefDim = tablePane.getPreferredSize();
        // Only the height is fixed at 350; the width keeps the scroll pane's own preferred value.
        prefDim.height = 350; // Set the height of the table
        tablePane.setPreferredSize(prefDim);
        add(tablePane, BorderLayout.CENTER);

        // Generate the table model from Parameter Definitions, if initializing the Parameter Sweep table
        if (studyView == MdxStudyDialogPanel.StudyDataViewType.SWEEP_DESIGN_TABLE) {
            final Runnable postTableCreateAction = new Runnable() {
                @Override
                public void run() {
                    generateDataModel();
                }
            };
            // Deferring the call lets construction finish first; other view types keep the
            // placeholder row until generateDataModel is called.
            EventQueue.invokeLater(postTableCreateAction);
        }
    }

    /**
     * The Custom table cell renderer for Parameter Sweep Design table
     *
     * @return the MdxAbstractTableCellRenderer
     */
    private MdxAbstractTableCellRenderer getCustomCellRenderer() {
        return new MdxAbstractTableCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value,
                    boolean isSelected, boolean hasFocus, int row, int column) {
                Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

                // Striping follows the view row index: row 0 is white, row 3 gives 3 % 2 = 1 and
                // takes the alternate colour.
                c.setBackground(row % 2 == 0 ? Color.WHITE : createBackgroundColor());
                c.setForeground(UIManager.getColor("Label.foreground"));
                // Clearing the border removes the focus outline the base renderer may draw on the
                // focused cell.
                this.setBorder(null);
                return c;
            }

            @Override
            protected Color createBackgroundColor() {
                return DESIGN_TABLE_ALTERNATE_ROW_COLOR;
            }
        };
    }

    private String getDesignNamePrefix() {
        if (studyView == MdxStudyDialogPanel.StudyDataViewType.SWEEP_DESIGN_TABLE) {
            return MdxConstants.DESIGN_NAME_PREFIX;
        }
        return MdxConstants.MANUAL_DESIGN_NAME_PREFIX;
    }

    /**
     * Generates the data in the Parameter Sweep table.
     */
    public void generateDataModel() {
        // First check whether the number of possible designs exceeds the Design Limit
        long numPossibleDesigns = MdxSweepUtility.calculatePossibleDesigns(parametersPanel);
        // The count is the product of every parameter row's resolution, so resolutions 3, 4 and 5
        // give 60. Above the limit, a dialog is shown and the method returns, leaving the model
        // and column widths untouched.
        if (numPossibleDesigns > parametersPanel.getDesignStudy().getStudySettings().getMaxDesignLimit()) {
            // Show error if total Design count is more than Design Limit
            String msg = String.format(MdxConstants.MAX_DESIGN_LIMIT_ERROR, numPossibleDesigns,
                    parametersPanel.getDesignStudy().getStudySettings().getMaxDesignLimit());
            NeoGui.showMessageDialog(MdxConstants.STUDY_VIEW_MANUAL_DESIGN_TABLE, msg, null);
            return;
        }

        MdxAbstractTableModel tableModel = parametersPanel.getDataModels().get(MdxConstants.DESIGNSWEEP_MODEL);
        Vector<String> columnNames = new Vector<String>();
        // Adding first column as Row Number and second column as Design Name
        columnNames.add(MdxConstants.COLUMNHEADER_ROW_NUMBER);
        columnNames.add(MdxConstants.COLUMNHEADER_DESIGN_NAME);

        // Now generate the complete matrix for parameter values
        Vector colVectorSweepValues = new Vector();

        // Appends each parameter name after the two fixed headers and adds one list of sweep
        // values per parameter.
        MdxSweepUtility.generateSweepDesignValues(parametersPanel, columnNames, colVectorSweepValues); // Generate the Parameter sweep for each parameter row

        // With no parameters nothing is generated, and the old model data stays while packAll
        // still runs.
        if (colVectorSweepValues.size() > 0) {
            //Create the sweep matrix 
            Vector matrix = MdxAlgorithms.createFactorialMatrix(colVectorSweepValues);
            Vector rowVec = (Vector) matrix.get(0);
            //Add row number and design name to this matrix
            int rows = matrix.size();
            for (int row = 0; row < rows; row++) {
                rowVec = (Vector) matrix.get(row);
                // Designs are numbered from 1, so matrix row 0 becomes design 1, named with the
                // prefix followed by 1.
                Integer designNumber = new Integer(1 + row);
                String name = getDesignNamePrefix() + designNumber.toString();
                rowVec.insertElementAt(designNumber, ROW_NUMBER_COL_INDEX);
                // Inserting the number at 0 and then the name at 1 shifts the parameter values two
                // places right, which lines them up with columnNames.
                rowVec.insertElementAt(name, DESIGN_NAME_COL_INDEX);
            }
            // Add the parameter sweep table data in the Table model
            tableModel.setDataVector(matrix, columnNames);
            // Update the Sorter with new variables size.
            parameterSweepTable.setRowSorter(tableModel.getCustomRowSorter());
            tableModel.fireTableDataChanged();

        }
        parameterSweepTable.packAll();
    }

    protected MdxAbstractTable getParameterSweepTable() {
        return this.parameterSweepTable;
    }

    /**
     * Later calls to generateDataModel read both the parameters and the sweep model from this
     * panel, so it must have DESIGNSWEEP_MODEL registered.
     */
    protected void setParametersPanel(MdxParametersPanel panel) {
        parametersPanel = panel;
    }
}
