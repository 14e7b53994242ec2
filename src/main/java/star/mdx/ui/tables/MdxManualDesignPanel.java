/*
 * Presents a design study's manual design table as an editable Swing table and keeps it in step
 * with the MdxDesignTable it wraps. Rows are designs, and columns come from the table's column
 * manager: design number, name, an optional response flag, and parameter, response and file-path
 * columns. User edits reach the design table through cell editor listeners, each preceded by
 * beginEdit, which opens one edit session that close ends. Changes reported by the design table
 * and its column manager come back through property listeners that rebuild or reconcile the Swing
 * model on the event thread. After each structural change the panel recomputes locked cells, error
 * markers and column visibility.
 */
package star.mdx.ui.tables;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;
import org.openide.util.WeakListeners;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoFileChooser;
import star.base.neo.NeoGui;
import star.common.DoubleWithUnits;
import star.common.RootObject;
import star.coremodule.actions.LocalizedAbstractAction;
import star.coremodule.ui.StarFileOpenChooser;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignNameColumn;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignTable;
import star.mdx.MdxDesignTableColumnManager;
import star.mdx.MdxResponseFlagColumn;
import star.mdx.MdxStudyFilePathParameterColumn;
import star.mdx.MdxStudyObjectColumn;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterColumn;
import star.mdx.MdxStudyResponse;
import star.mdx.MdxStudyResponseColumn;
import star.mdx.MdxTableColumn;
import star.mdx.actions.MdxActionStudyInputParameters;
import star.vis.EdtUtils;

public class MdxManualDesignPanel extends MdxBasicPanel {
  @StarField("The entered design name is used. Please enter a unique name!")
  private static final String DUPLICATE_DESIGN_MESSAGE = Localizer.getField("DUPLICATE_DESIGN_MESSAGE");

  @StarField("The entered design name is used in already ran designs. Please enter a unique name!")
  private static final String DUPLICATE_RAN_DESIGNS_MESSAGE = Localizer.getField("DUPLICATE_RAN_DESIGNS_MESSAGE");

  @StarField("Comma Separated Values files (*.csv)")
  private static final String CSV_DESC = Localizer.getField("CSV_DESC");

  @StarField("Units:")
  private static final String UNITS = Localizer.getField("UNITS");

  @StarField("SI")
  private static final String SI_UNITS = Localizer.getField("SI_UNITS");

  @StarField("Reference")
  private static final String REF_UNITS = Localizer.getField("REF_UNITS");

  @StarField("Add/Remove Parameters...")
  private static final String STAR_PARAMETER_EDITOR = Localizer.getField("STAR_PARAMETER_EDITOR");

  /**
   * Swing view built once in createDesignTable; its anonymous subclass from createTable sends cell
   * edits back into designTable.
   */
  private MdxAbstractTable table = null;

  private JPopupMenu contextMenu = null;

  private JButton parameterEditorButton = null;

  /**
   * Swing model whose rows come from getInitialTableArray; its data-cell subset and custom error
   * cells hold the lock and invalid-value state that this panel keeps recomputing.
   */
  private MdxAbstractTableModel tableModel = null;

  /**
   * Set from the Units combo box in the CSV chooser (index 1 means SI) and kept between imports,
   * so the chooser reopens with the last choice.
   */
  private boolean importInSIUnits = false;

  private MdxAbstractTable parameterSweepTable = null;

  /**
   * Names of designs already run, filled once in the constructor; read only to pick which
   * duplicate-name message to show.
   */
  private Vector<String> runDesignNames = new Vector<>();

  private AddRowAction addAction = null;

  private DeleteRowAction delAction = null;

  private ClearTableAction clearAction = null;

  private ImportCSVAction importCSVAction = null;

  private FromSweepAction fromSweepAction = null;

  private MdxParametersPanel parametersPanel;

  /**
   * Read once from the design table; when false, the response flag and response-column handling is
   * skipped.
   */
  private final boolean includingResponse;

  private final MdxDesignTable designTable;

  private final MdxDesignTableColumnManager tableColumns;

  private MdxCheckboxHeaderRenderer responseFlagHeaderRenderer = null;

  /**
   * Guards beginEdit and endEdit so designTable.beginEdit is called at most once until endEdit
   * runs, which close triggers.
   */
  private boolean isEditing = false;

  /**
   * Takes the study's edit design table and then sets it to null on the study, so the study no
   * longer offers it as its edit table. designTable and tableColumns must be set before
   * createDesignTable, because the model reads both.
   */
  protected MdxManualDesignPanel(final MdxParametersPanel paramPanel) {
    this.parametersPanel = paramPanel;
    this.designTable = this.parametersPanel.getDesignStudy().getEditDesignTable();
    this.tableColumns = this.designTable.getTableColumns();
    this.includingResponse = this.designTable.getIncludingResponse();
    this.parametersPanel.getDesignStudy().setEditDesignTable(null);

    this.parametersPanel.getDesignStudy().getDesigns().getAllDesignNames(this.runDesignNames);
    // WeakListeners holds the panel's listener weakly, keyed to designTable, so this registration
    // does not keep the panel reachable through the design table.
    this.designTable.addPropertyChangeListener(WeakListeners.propertyChange(designTablePropertyChangeListener, designTable));
    createDesignTable();
    // Registered only after the table and model exist, so a column change cannot reach
    // refreshTableColumns while tableModel is still null.
    tableColumns.addPropertyChangeListener("Objects", this.tableColumnsChangeListener);
  }


  /**
   * Reacts only to the column manager's "Objects" property and posts the refresh to the event
   * thread instead of running it inside the notification.
   */
  private PropertyChangeListener tableColumnsChangeListener = new PropertyChangeListener() {
    @Override
    synchronized public void propertyChange(PropertyChangeEvent evt) {
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          refreshTableColumns();
        }
      });
    }
  };

  /**
   * Reloads the model's data from the design table first, then in a later event-thread pass
   * reapplies column definitions, cell locks and visibility. The second step must follow the
   * reset, because updateColumnAccess walks the model's new rows. Exceptions are printed, not
   * rethrown. updateClearButtonActive runs at once, before the deferred column work.
   */
  private synchronized void refreshTableColumns() {
    try {
      tableModel.resetDataVector();
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          try {
            table.setColumnDefinitions();
            updateColumnAccess();
            table.repaint();
          } catch (Exception e) {
            e.printStackTrace();
          }

        }
      });

    } catch (Exception e) {
      e.printStackTrace();
    }
    updateClearButtonActive();
  }

  /**
   * Clear is enabled only when designTable.canDisableRow is false for every row; one such row, for
   * example row 2 of 5, disables Clear for the whole table. Returns early while the table or
   * actions are not yet built.
   */
  private void updateClearButtonActive() {
    if (table == null || designTable == null || clearAction == null)
    return;

    boolean enable = true;
    for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
      if (designTable.canDisableRow(rowIndex)) {
        enable = false;
        break;
      }
    }
    
    clearAction.setEnabled(enable);
  }

  /**
   * super.close runs first, then the edit session opened by the first user change, if any, is
   * ended.
   */
  @Override
  public void close(boolean invokeLater) {
    super.close(invokeLater);
    endEdit();
  }

  /**
   * Opens the design table's edit session lazily on the first change, so a panel that is only
   * viewed never starts an edit.
   */
  private void beginEdit() {
    if (!isEditing) {
      isEditing = true;
      this.designTable.beginEdit();
    }
  }

  private void endEdit() {
    if (isEditing) {
      this.designTable.endEdit();
      isEditing = false;
    }
  }

  /**
   * The model must exist before the table, and the header renderer and sorting setup need the
   * table's column model. The actions must exist before the selection listener, the buttons panel
   * and the popup menu refer to them.
   */
  private void createDesignTable() {
    this.tableModel = createTableModel();
    this.table = createTable(tableModel);
    setColumnRenderer();
    disableResponseFlagColumnSorting();
    createTableActions();


    this.table.setHeaderToolTips(tableModel.getHeaderToolTips());
    this.table.setColumnDefinitions();
    this.table.addMouseListener(manualDesignTableMouseAdapter);
    // Delete is enabled only when at least one row is selected and no selected row can be
    // disabled. View rows are converted to model rows because the row sorter may reorder them.
    this.table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
      @Override
      public void valueChanged(ListSelectionEvent e) {
        boolean enableDeleteAction = (table.getSelectedRowCount() > 0);

        if (designTable != null) {
          for (int rowIndex : table.getSelectedRows()) {
            if (designTable.canDisableRow(table.convertRowIndexToModel(rowIndex))) {
              enableDeleteAction = false;
              break;
            }
          }
        }

        delAction.setEnabled(enableDeleteAction);
      }
    });
    // The scroll view wraps the table; its preferred 700 by 400 size sets the panel's initial
    // table area.
    JScrollPane tableScrollPane = this.table.getScrollView();
    tableScrollPane.setPreferredSize(new Dimension(700, 400));
    packAllColumns();
    contextMenu = this.createTablePopupMenu();
    add(createTableButtonsPanel());
    add(NeoGui.relatedVerticalStrut());
    add(tableScrollPane);

    MdxDesignStudy study = parametersPanel.getDesignStudy();
    // The Add/Remove Parameters button appears only when the study type allows a design table for
    // this study or a stepping parameter.
    if (study.getStudyType().canHaveDesignTable(study) || 
        study.getStudyType().canHaveSteppingParameter()) {
      add(addRemoveParametersButtonPanel());
    }
    // Initial locks, visibility, error markers and Clear state are computed only after the table
    // has been filled.
    updateColumnAccess();
    validateStudyObjects();
    updateClearButtonActive();
  }

  private ActionListener actionListenerParameterSelector = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      // Opens the object selector dialog for this panel's study.
      MdxActionStudyInputParameters.createAndShowObjectSelectorDialog(parametersPanel.getDesignStudy());
    }
  };

  protected JPanel addRemoveParametersButtonPanel() {
    parameterEditorButton = NeoGui.createButton(STAR_PARAMETER_EDITOR, "", actionListenerParameterSelector);
    parameterEditorButton.setVerticalAlignment(SwingConstants.CENTER);

    parameterEditorButton.setEnabled(true);
    return NeoGui.createCenteredHorizontalBoxPanel(parameterEditorButton);
  }

  /**
   * Runs only when a response flag column exists. At this point no column has been hidden or
   * moved, so the flag's model index also names its view column. The listener on the flag column
   * recomputes visibility when flags change.
   */
  private void setColumnRenderer() {
    MdxResponseFlagColumn responseFlagColumn = tableColumns.getResponseFlagColumn();
    if (responseFlagColumn != null) {
      int columnIndex = tableColumns.getResponseFlagColumnIndex();
      TableColumn column = table.getColumnModel().getColumn(columnIndex);
      responseFlagHeaderRenderer = new MdxCheckboxHeaderRenderer(table, columnIndex);
      column.setHeaderRenderer(responseFlagHeaderRenderer);
      responseFlagColumn.addPropertyChangeListener(responseFlagPropertyChangeListener);
    }
  }

  /**
   * With sorting turned off for the flag column, a click on its checkbox header does not reorder
   * rows.
   */
  private void disableResponseFlagColumnSorting() {
    MdxResponseFlagColumn responseFlagColumn = tableColumns.getResponseFlagColumn();
    if (responseFlagColumn != null) {
      TableRowSorter<? extends TableModel> rowSorter = (TableRowSorter<? extends TableModel>)table.getRowSorter();
      if (rowSorter != null) {
        int columnIndex = tableColumns.getResponseFlagColumnIndex();
        rowSorter.setSortable(columnIndex, false);
      }
    }
  }

  /**
   * Answers every request from tableColumns and designTable at the time of the call, so column
   * count, names, classes and tooltips follow the column manager; data is the snapshot built by
   * getInitialTableArray.
   */
  private class MdxDesignTableModel extends MdxAbstractTableModel {

    public MdxDesignTableModel() {
    }

    @Override
    protected String[] requestColumnNamesArray() {
      return requestColumnNamesVector().toArray(new String[]{});
    }

    @Override
    public Object[][] requestDataArray() {
      return getInitialTableArray();
    }

    @Override
    protected Vector<String> requestColumnNamesVector() {
      Vector<String> colNames = new Vector<>();
      for (MdxTableColumn column : tableColumns.getTableColumns()) {
        colNames.add(tableColumns.getColumnPresentationName(column));
      }
      return colNames;
    }

    @Override
    protected Vector<Vector<Object>> requestDataVector() {
      return convertToVector(getInitialTableArray());
    }

    @Override
    public int getColumnCount() {
      return tableColumns.getTableColumns().size();
    }

    @Override
    public String getColumnName(int index) {
      return tableColumns.getColumnPresentationName(tableColumns.getTableColumn(index));
    }

    @Override
    public Class<?> getColumnClass(int index) {
      // JTable chooses its default renderer and editor from this class, so the manager's column
      // class decides, for example, Boolean checkboxes for the flag column.
      return tableColumns.getColumnClass(tableColumns.getTableColumn(index));
    }

    @Override
    protected String[] getHeaderToolTips() {
      Vector<String> tooltips = new Vector<String>();
      for (MdxTableColumn column : tableColumns.getTableColumns()) {
        tooltips.add(tableColumns.getColumnTooltip(column));
      }
      return tooltips.toArray(new String[]{});
    }
  }

  private MdxAbstractTableModel createTableModel() {
    return new MdxDesignTableModel();
  }

  /**
   * Re-locks each model row with disableColumnCells, then recomputes column visibility; it does
   * nothing to the rows while the model is null.
   */
  private void updateColumnAccess() {
    if (this.tableModel != null) {
      for (int row = 0; row < this.tableModel.getRowCount(); row++) {
        disableColumnCells(row);
      }
    }

    updateColumnVisibility();
  }

  /**
   * View subclass that ties editing to the design table. Each editor listener locates the edited
   * cell from table.newMouseclickPoint, converts it to model indices, and writes the new value
   * into designTable.
   */
  private MdxAbstractTable createTable(MdxAbstractTableModel tableModel) {
    return new MdxAbstractTable(tableModel) {
      // Value of the last cell whose editability was checked; JTable checks editability before
      // starting an edit, so the listeners compare the edited value with it.
      private Object oldValue;
      private MdxStudyFilePathTableEditor studyFilePathTableEditor;


      // Created on first use and shared by rendering and editing of file-path columns, so the
      // editor listener is attached only once.
      private MdxStudyFilePathTableEditor getStudyFilePathTableEditor() {
        if (this.studyFilePathTableEditor == null) {
          this.studyFilePathTableEditor = 
            new MdxStudyFilePathTableEditor(parametersPanel.getDesignStudy().getMdxProject(), tableColumns);
          this.studyFilePathTableEditor.addCellEditorListener(this.textTableCellEditorListener());
        }
        return this.studyFilePathTableEditor;
      }

      @Override
      public boolean isCellEditable(int viewRowIndex, int viewColumnIndex) {
        // Rows the design table can disable are read-only. This check comes before oldValue is
        // captured, so for such rows oldValue keeps its earlier value.
        if (designTable != null && designTable.canDisableRow(this.convertRowIndexToModel(viewRowIndex))) {
          return false;
        }

        final int modelColumnIndex = this.convertColumnIndexToModel(viewColumnIndex);
        final int modelRowIndex = this.convertRowIndexToModel(viewRowIndex);
        oldValue = getModel().getValueAt(modelRowIndex, modelColumnIndex);

        // The design number cell is never editable.
        if (modelColumnIndex == tableColumns.getDesignNumberColumnIndex()) {
          return false;
        }
        // With responses, a response cell is editable only while its row's flag is true; for
        // example, row 0 with its flag false cannot edit any response cell.
        if (includingResponse) {
          boolean incResponse =
            ((Boolean)getModel().getValueAt(modelRowIndex,
                                            tableColumns.getResponseFlagColumnIndex())).booleanValue();
          MdxTableColumn tableColumn = tableColumns.getTableColumn(modelColumnIndex);
          if (tableColumn instanceof MdxStudyResponseColumn) {
            return incResponse;
          }
        }
        return true;
      }

      @Override
      protected CellEditorListener textTableCellEditorListener() {
        return new CellEditorListener() {
          @Override
          public void editingStopped(ChangeEvent e) {

            int viewRowIndex = table.rowAtPoint(table.newMouseclickPoint);
            int modelRowIndex = convertRowIndexToModel(viewRowIndex);
            int viewColumnIndex = table.columnAtPoint(table.newMouseclickPoint);
            int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
            Object newValue = getModel().getValueAt(modelRowIndex , modelColumnIndex);
            if (newValue.equals(oldValue)) {
              // Value has not changed, do nothing!
              return;
            }
            if (modelColumnIndex == tableColumns.getDesignNameColumnIndex()) {
              // Design Name column changed!
              String newRowName = (String)newValue;
              String oldRowName = (String)oldValue;
              MdxDesignNameColumn nameColumn = tableColumns.getDesignNameColumn();
              // A used name is rejected: a dialog is shown and the model cell reverts to
              // oldRowName, and the design table is left unchanged.
              if (nameColumn.isDesignNameUsed(newRowName)) {
                // New design name must be unique!
                NeoGui.showMessageDialog(MdxConstants.MDX_ERROR_TITLE,
                                     runDesignNames.contains(newRowName) ?
                                         DUPLICATE_RAN_DESIGNS_MESSAGE :
                                         DUPLICATE_DESIGN_MESSAGE,
                                     null);
                getModel().setValueAt(oldRowName, modelRowIndex, modelColumnIndex);
              } else {
                beginEdit();
                designTable.setDesignName(nameColumn, modelRowIndex, newRowName);
              }
            } else {
              MdxTableColumn col = tableColumns.getTableColumn(modelColumnIndex);
              if (col instanceof MdxStudyFilePathParameterColumn) {
                beginEdit();
                designTable.setValue(col, modelRowIndex , newValue);                
              }
            }
          }

          @Override
          public void editingCanceled(ChangeEvent e) {
          }
        };
      }

      @Override
      protected CellEditorListener doubleWithUnitsCellEditorListener() {
        return new CellEditorListener() {
          public void editingStopped(ChangeEvent e) {

            int viewRowIndex = table.rowAtPoint(table.newMouseclickPoint);
            int modelRowIndex = convertRowIndexToModel(viewRowIndex);
            int viewColumnIndex = table.columnAtPoint(table.newMouseclickPoint);
            int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
            DoubleWithUnits newValue = (DoubleWithUnits)getModel().getValueAt(modelRowIndex,
                                                                              modelColumnIndex);
            if (newValue.equals(oldValue)) {
              // Value has not changed, do nothing!
              return;
            }

            MdxTableColumn column = tableColumns.getTableColumn(modelColumnIndex);
            if (column instanceof MdxStudyObjectColumn) {
              MdxStudyObjectColumn soColumn = (MdxStudyObjectColumn)column;
              beginEdit();
              designTable.setValue(soColumn, modelRowIndex, newValue);
              validateStudyObjectValue(modelRowIndex, modelColumnIndex, soColumn, newValue);
            }
          }      

          public void editingCanceled(ChangeEvent e) {
          }};
      }

      @Override
      protected CellEditorListener booleanCellEditorListener() {
        return new CellEditorListener() {
          public void editingStopped(ChangeEvent e) {
            int viewRowIndex = table.rowAtPoint(table.newMouseclickPoint);
            int modelRowIndex = convertRowIndexToModel(viewRowIndex);
            int viewColumnIndex = table.columnAtPoint(table.newMouseclickPoint);
            int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
            Boolean newValue = (Boolean)getModel().getValueAt(modelRowIndex,
                                                              modelColumnIndex);
            beginEdit();
            designTable.setResponseFlag(tableColumns.getResponseFlagColumn(),
                                        modelRowIndex, newValue);
            disableColumnCells(modelRowIndex);
            validateStudyObjectValueInRow(modelRowIndex);
          }

          public void editingCanceled(ChangeEvent e) {
          }};
      }
      
      // Takes a model column index and converts it to a view index for the superclass. For the
      // response flag column it also sets every row's flag in the design table, locks or unlocks
      // all response cells, revalidates and fires a full data change so every row repaints.
      public void setBooleanColumnValue(int columnIndex,
                                        Boolean value) {
        int viewIndex = convertColumnIndexToView(columnIndex);
        super.setBooleanColumnValue(viewIndex, value);
        
        if (columnIndex == tableColumns.getResponseFlagColumnIndex().intValue()) {
          beginEdit();
          designTable.setAllResponseFlags(tableColumns.getResponseFlagColumn(),
                                          value);
          disableAllColumnCells(value);
          validateStudyObjects();
          tableModel.fireTableDataChanged();
        }
      }

      @Override
      protected TableColumnModel createDefaultColumnModel() {
        return new DefaultTableColumnModelExt() {
          protected void moveToInvisible(TableColumnExt col) {
            super.moveToInvisible(col);
            AWTEvent currentEvent =
              EventQueue.getCurrentEvent();
            if (currentEvent instanceof MouseEvent
              || currentEvent instanceof KeyEvent)
              updateTableColumnVisibility(col);
          }

          protected void moveToVisible(TableColumnExt col) {
            super.moveToVisible(col);
            AWTEvent currentEvent =
              EventQueue.getCurrentEvent();
            if (currentEvent instanceof MouseEvent
              || currentEvent instanceof KeyEvent)
              updateTableColumnVisibility(col);
          }

          // Columns keep their position; reordering is suppressed
          public void moveColumn(int columnIndex, int newIndex) {
            // Any exception from the column model is swallowed, so a drag that tries to move a
            // column does not fail.
            try {
              super.moveColumn(columnIndex, columnIndex);
            } catch (Exception e) {
            }
          }

        }; // end of class DefaultTableColumnModelExt
      }

      @Override
      public TableCellRenderer getCellRenderer(int viewRowIndex, int viewColumnIndex) {
        MdxTableColumn modelTableColumn = tableColumns.getTableColumn(convertColumnIndexToModel(viewColumnIndex));
        if (modelTableColumn instanceof MdxStudyFilePathParameterColumn) {
          return this.getStudyFilePathTableEditor();
        } 
        return super.getCellRenderer(viewRowIndex, viewColumnIndex);
      }

      @Override
      public TableCellEditor getCellEditor(int viewRowIndex, int viewColumnIndex) {
        MdxTableColumn modelTableColumn = tableColumns.getTableColumn(convertColumnIndexToModel(viewColumnIndex));
        if (modelTableColumn instanceof MdxStudyFilePathParameterColumn) {
          return this.getStudyFilePathTableEditor();
        } 
        return super.getCellEditor(viewRowIndex, viewColumnIndex);
      }
    };
  }

  /**
   * Maps the Swing column back through its model index to the manager's column; a null column or
   * an unknown index changes nothing.
   */
  private void updateTableColumnVisibility(TableColumnExt column) {
    if (column != null) {
      MdxTableColumn col = tableColumns.getTableColumn(column.getModelIndex());
      if (col != null) {
        col.setIsVisible(column.isVisible());
      } 
    }
  }

  /**
   * Validates every row, from row 0 to the table's row count; an empty table returns at once.
   */
  private void validateStudyObjects() {
    long numRows = table.getRowCount();
    if (numRows == 0) {
      return;
    }
    for (int iRow = 0; iRow < numRows; iRow++) {
      validateStudyObjectValueInRow(iRow);
    }
  }

  /**
   * Walks a copy of the column list and counts each column's position, which is its model column
   * index. Columns whose getIsVisible is false are skipped, so their error markers stay as they
   * were.
   */
  private void validateStudyObjectValueInRow(int rowIndex) {

    Vector<MdxTableColumn> columns = new Vector<MdxTableColumn>(tableColumns.getTableColumns());
    int columnIndex = 0;
    for (MdxTableColumn column : columns) {
      if (column instanceof MdxStudyObjectColumn) {
        MdxStudyObjectColumn paramColumn = (MdxStudyObjectColumn)column;
        if (paramColumn.getIsVisible()) {
          validateStudyObjectValue(rowIndex, columnIndex, paramColumn, table.getModel().getValueAt(rowIndex, columnIndex));
        }
      }
      columnIndex++;
    }
  }

  /**
   * Parameters are checked by raw value through isValidValue, which fills errorMsg. Responses are
   * checked only when the row's flag is true and otherwise count as valid, as do other study
   * object columns. The cell's old marker is always removed, and a new one is added with the first
   * message only when the value is invalid.
   */
  private void validateStudyObjectValue(int rowIndex, 
                                         int columnIndex, 
                                         MdxStudyObjectColumn tableColumn,
                                         Object newValue) {
    Vector<String> errorMsg = new Vector<String>();
    boolean isValid = true;
    if (tableColumn instanceof MdxStudyParameterColumn) {
      MdxStudyParameter parameter = ((MdxStudyParameterColumn)tableColumn).getStudyParameter();
      double valueInRefUnit = ((DoubleWithUnits)newValue).getRawValue();
      isValid = parameter.isValidValue(valueInRefUnit, errorMsg);

    } else if (tableColumn instanceof MdxStudyResponseColumn) {
      MdxStudyResponse response = ((MdxStudyResponseColumn)tableColumn).getStudyResponse();
      int responseFlagColumnIndex = tableColumns.getResponseFlagColumnIndex();
      Boolean includeResponse = (Boolean)table.getModel().getValueAt(rowIndex,responseFlagColumnIndex);
      double valueInRefUnit = ((DoubleWithUnits)newValue).getRawValue();
      isValid = includeResponse.booleanValue() ? response.isValidValue(valueInRefUnit, errorMsg) : true;
    }

    tableModel.getCustomErrorCells().removeElement(rowIndex, columnIndex);
    if (!isValid) {
      tableModel.getCustomErrorCells().addElement(rowIndex, columnIndex, errorMsg.get(0));
    }
  }

  /**
   * Applies one flag to every row: true unlocks all response cells, false locks them. Rows are
   * counted from designTable.getNumRows, and tables without responses are left alone.
   */
  private void disableAllColumnCells(boolean flag) {
    if (!includingResponse) {
      // Dont need to handle if table does not include response columns
      return;
    }
    Vector<MdxTableColumn> columns =
      new Vector<MdxTableColumn>(tableColumns.getTableColumns());
    long rowNum = designTable.getNumRows();
    int columnIndex = -1;
    for (MdxTableColumn column : columns) {
      columnIndex++;
      if (column instanceof MdxStudyResponseColumn) {
        for (int row = 0; row < rowNum; row++) {
          if (flag) {
            tableModel.getDataCellsSubSet().removeElement(row, columnIndex);
          } else {
            tableModel.getDataCellsSubSet().addElement(row, columnIndex);
          }
        }
      }
    }
  }

  /**
   * The number cell is always locked. A row that can be disabled has every cell locked; any other
   * row has every column from index 1 on unlocked.
   */
  private void disableColumnCells(int row) {
    int numberColumnIndex = tableColumns.getDesignNumberColumnIndex();
    tableModel.getDataCellsSubSet().addElement(row, numberColumnIndex);

    Collection<MdxTableColumn> columns = tableColumns.getTableColumns();
    if (designTable.canDisableRow(row)) {
      for (int cIndex = 0; cIndex < columns.size(); cIndex++) {
        tableModel.getDataCellsSubSet().addElement(row, cIndex);
      }
    }
    else {
      for (int cIndex = 1; cIndex < columns.size(); cIndex++) {
        tableModel.getDataCellsSubSet().removeElement(row, cIndex);
      }
    }

    // Response cells are handled last, so the row's flag overrides the unlock above; for example,
    // a row with its flag false ends with its response cells locked again.
    if (!includingResponse) {
      // Dont need to handle if table does not include response columns
      return;
    }

    int responseFlagColumnIndex = tableColumns.getResponseFlagColumnIndex();
    boolean incResponse =
      ((Boolean)tableModel.getValueAt(row, responseFlagColumnIndex)).booleanValue();
    int columnIndex = -1;
    for (MdxTableColumn column : columns) {
      columnIndex++;
      if (column instanceof MdxStudyResponseColumn) {
        if (incResponse) {
          tableModel.getDataCellsSubSet().removeElement(row, columnIndex);
        }
        else {
          tableModel.getDataCellsSubSet().addElement(row, columnIndex);
        }
      }
    }
  }

  /**
   * An unchecked state is reported when there is no flag header renderer.
   */
  private boolean isResponseFlagHeaderChecked() {
    return this.responseFlagHeaderRenderer != null ?
      this.responseFlagHeaderRenderer.isSelected() : false;
  }

  /**
   * With rows present, the header checkbox is checked only when every design has responses: 4 of 4
   * checks it, and 3 of 4 unchecks it. Response columns show only when the header is checked or
   * some design has responses, and when their own flag allows. Manager columns and table columns,
   * hidden ones included, are paired by position up to the shorter list.
   */
  private void updateColumnVisibility() {
    MdxResponseFlagColumn responseFlagColumn = tableColumns.getResponseFlagColumn();
    int numWithResponses = 0;
    if (responseFlagColumn != null) {
      numWithResponses = responseFlagColumn.getNumberOfDesignsWithResposes();
    }
    long numRows = designTable.getNumRows();
    if (numRows > 0 && this.responseFlagHeaderRenderer != null) {
      this.responseFlagHeaderRenderer.setSelected(numWithResponses == numRows);
    }

    boolean isVisible = isResponseFlagHeaderChecked() || numWithResponses != 0;
    Vector<MdxTableColumn> columns =
      new Vector<MdxTableColumn>(tableColumns.getTableColumns());
    List<TableColumn> allCols = table.getColumns(true);
    for (int i = 0; i < columns.size() && i < allCols.size(); i++) {
      TableColumn col = allCols.get(i);
      if (col instanceof TableColumnExt) {
        MdxTableColumn column = columns.get(i);
        TableColumnExt colExt = (TableColumnExt)col;
        if (column instanceof MdxStudyResponseColumn) {
          colExt.setVisible(column.getIsVisible() && isVisible);
        }
        else {
          colExt.setVisible(column.getIsVisible());
        }
      }
    }
  }

  /**
   * Posts updateColumnVisibility to the event thread whenever the response flag column reports a
   * change, so the header checkbox and response columns follow the flags.
   */
  private final PropertyChangeListener responseFlagPropertyChangeListener = new PropertyChangeListener() {
    @Override
    synchronized public void propertyChange(PropertyChangeEvent evt) {
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          updateColumnVisibility();
        }
      });
    }
  };

  // --------------------------------------------------------------------------

  private void createTableActions() {
    // Creates each action once; createDesignTable calls this before building the buttons panel,
    // popup menu and selection listener that use them.
    addAction = new AddRowAction();
    delAction = new DeleteRowAction();
    clearAction = new ClearTableAction();
    importCSVAction = new ImportCSVAction();
    fromSweepAction = new FromSweepAction();
  }

  /**
   * Replaces the owning panel and hides that panel's own parameter editor button.
   */
  protected void setParametersPanel(MdxParametersPanel panel) {
    this.parametersPanel = panel;
    this.parametersPanel.hideParameterEditorButton();
  }

  @StarAction(display = "Add Row", hint = "Add a new row at the end with reference simulation values")
  private class AddRowAction extends LocalizedAbstractAction {
    public AddRowAction() {
    }

    public void actionPerformed(ActionEvent e) {
      // Adds a row through addNewDesignRow, which changes only the design table.
      addNewDesignRow();
    }
  }

  @StarAction(display = "Delete Row(s)", hint = "Delete selected row(s)")
  private class DeleteRowAction extends LocalizedAbstractAction {

    public DeleteRowAction() {
    }

    /**
     * Deletes the selected rows and turns Delete off once no rows are left.
     */
    public void actionPerformed(ActionEvent e) {
      int nrows = table.getSelectedRowCount();
      if (nrows > 0) {
        deleteRows(table.getSelectedRows());
        if (table.getRowCount() == 0) {
          delAction.setEnabled(false);
        }
      }
    }
  }

  @StarAction(display = "Clear", hint = "Clear all rows")
  public class ClearTableAction extends LocalizedAbstractAction {
    public void actionPerformed(ActionEvent e) {
      // Empties the Swing model first, then clears the design table inside the edit session.
      clearTableModel();
      clearDesignTableCSO();
    }
  }

  @StarAction(display = "Import CSV...", hint = "Import values from CSV file")
  public class ImportCSVAction extends LocalizedAbstractAction {
    public void actionPerformed(ActionEvent e) {
      importCSV();
    }
  }

  @StarAction(display = "From Sweep...", hint = "Import values from Sweep design")
  public class FromSweepAction extends LocalizedAbstractAction {
    public void actionPerformed(ActionEvent e) {
      // Passes the study and this panel to the sweep helper, whose dialog is then shown.
      MdxSweepHelperPanel sweepHelper = new MdxSweepHelperPanel(parametersPanel.getDesignStudy(), 
                                                                MdxManualDesignPanel.this);
      sweepHelper.getBaseDialog().createAndShowDialog();
    }
  }

  /**
   * Holds only the Delete action, so it follows Delete's enabled state.
   */
  private JPopupMenu createTablePopupMenu() {
    JPopupMenu tableContextMenu = new JPopupMenu();
    tableContextMenu.add(new JMenuItem(delAction));
    tableContextMenu.setOpaque(true);
    tableContextMenu.setLightWeightPopupEnabled(true);
    return tableContextMenu;
  }

  /**
   * Does nothing when there are no study object columns. With responses, the new row's flag
   * follows the header checkbox.
   */
  private synchronized void addNewDesignRow() {
    if (tableColumns.getAllStudyObjectColumns().isEmpty()) {
      return;
    }
    beginEdit();
    if (includingResponse) {
      designTable.addNewRow(isResponseFlagHeaderChecked());
    }
    else {
      designTable.addNewRow();
    }
  }

  /**
   * Renumbers the number column from 1 by model row; after deleting row 2 of 4, for example, the
   * remaining rows read 1, 2, 3.
   */
  private void resetRowNumbers() {
    if (tableModel != null) {
      for (int row = 0; row < tableModel.getRowCount(); row++) {
        tableModel.setValueAt(row + 1, row, tableColumns.getDesignNumberColumnIndex());
      }
    }
  }

  /**
   * Indices are removed in descending order so each removal leaves the lower indices valid. For
   * [1, 3], removing 1 first would shift the row at 3 to 2; removing 3 first avoids that. The
   * selection is cleared first.
   */
  private synchronized void deleteRowsInTableModel(Vector<Integer> removedRowIndices) {
    table.clearSelection();
    Collections.sort(removedRowIndices, Collections.reverseOrder());
    DefaultTableModel defaultTableModel = (DefaultTableModel)table.getModel();
    for (int index : removedRowIndices) {
      defaultTableModel.removeRow(index);
    }
  }

  /**
   * View rows are converted to model rows and negative indices are dropped. The Swing rows are
   * removed before the design table's, and then the rows are renumbered, revalidated and
   * re-locked.
   */
  private synchronized void deleteRows(int[] viewRowIndices) {
    Vector<Integer> removedRowIndices = new Vector<Integer>();
    for (int viewRowIndex : viewRowIndices) {
      if (viewRowIndex > -1) {
        int modelRowIndex = table.convertRowIndexToModel(viewRowIndex);
        if (modelRowIndex > -1) {
          removedRowIndices.add(modelRowIndex);
        }
      }
    }

    if (removedRowIndices.size() > 0) {
      deleteRowsInTableModel(removedRowIndices);
      beginEdit();
      designTable.deleteRows(removedRowIndices);
      resetRowNumbers();
      validateStudyObjects();
      updateColumnAccess();
    }
  }

  private void generateSweepTableDataFromParameterPanel() {
    // Sweep combinations plus existing rows are checked against the study's limit; for example, 12
    // combinations added to 5 rows gives 17, which is rejected if the limit is below 17.
    long totalDesigns = MdxSweepUtility.calculatePossibleDesigns(this.parametersPanel) + this.tableModel.getRowCount();
    if (totalDesigns > this.parametersPanel.getDesignStudy().getStudySettings().getMaxDesignLimit()) {
      String msg =  String.format(MdxConstants.MAX_DESIGN_LIMIT_ERROR, totalDesigns,
                                  this.parametersPanel.getDesignStudy().getStudySettings().getMaxDesignLimit());
      NeoGui.showMessageDialog(MdxConstants.STUDY_VIEW_MANUAL_DESIGN_TABLE, msg, null);
      return;
    }

    Vector<String> paramNames = new Vector<String>();
    Vector<String> rowNames = new Vector<String>();
    Vector<Vector<Object>> rowValues = new Vector<Vector<Object>>();
    // Fills paramNames, rowNames and rowValues from the sweep settings; each entry of rowValues
    // holds one design's values in paramNames order.
    MdxSweepUtility.generateManualDesignsFromSweep(this.parametersPanel, 
                                                   paramNames, 
                                                   rowNames, 
                                                   rowValues);

    int numRows = rowNames.size();
    if (numRows == 0) {
      return;
    }

    int designNumberIndex = tableColumns.getDesignNumberColumnIndex();
    int designNameIndex = tableColumns.getDesignNameColumnIndex();
    int responseFlagIndex = tableColumns.getResponseFlagColumnIndex();
    Collection<MdxTableColumn> columns = tableColumns.getTableColumns();
    boolean responseFlag = isResponseFlagHeaderChecked();

    // New rows are appended after the existing model rows, so their design numbers start at the
    // current row count plus one.
    int rowIndex = this.tableModel.getRowCount();
    for (int iRow = 0; iRow < numRows; iRow++) {
      int indexColumn = 0;
      Object obj = null;
      Integer rowNumber = rowIndex + iRow + 1;
      Vector<Object> thisRow = rowValues.get(iRow);
      Vector<Object> rowVector = new Vector<Object>(columns.size());
      Vector<MdxTableColumn> columnsWithValues = new Vector<MdxTableColumn>();
      Vector<Object> values = new Vector<Object>();

      for (MdxTableColumn column : columns) {
        obj = null;
        // The number goes only into the Swing row; the name, flag and study object values also go
        // into columnsWithValues and values for the design table.
        if (indexColumn == designNumberIndex) {
          obj = rowNumber;
        } else if (indexColumn == designNameIndex) {
          // The name is the study type's prefix followed by the design number.
          String name = this.parametersPanel.getDesignStudy().getStudyType().getDesignNamePrefix() +
                        rowNumber.toString();
          obj = name;
          columnsWithValues.add(column);
          values.add(name);
        } else if (indexColumn == responseFlagIndex) {
          obj = responseFlag;
          columnsWithValues.add(column);
          values.add(obj);
        } else if (column instanceof MdxStudyObjectColumn) {
          // Sweep values are matched to columns by presentation name; a column absent from
          // paramNames keeps the value from the column's getNewValue.
          String columnName = tableModel.getColumnName(indexColumn);
          int index = paramNames.indexOf(columnName);
          MdxStudyObjectColumn studyObjColumn = (MdxStudyObjectColumn)column;
          if (column instanceof MdxStudyParameterColumn || column instanceof MdxStudyResponseColumn) {
            DoubleWithUnits value = (DoubleWithUnits)studyObjColumn.getNewValue();
            if (index != -1) {
              // Only the SI value is taken from the sweep, and it is set on the value returned by
              // getNewValue.
              value.setSIValue(((DoubleWithUnits)thisRow.get(index)).getSIValue());
            }
            obj = value;
            columnsWithValues.add(column);
            values.add(value);
          } else if (column instanceof MdxStudyFilePathParameterColumn) {
            MdxStudyFilePathParameterColumn soColumn = (MdxStudyFilePathParameterColumn)column;
            String value = (String)soColumn.getNewValue();
            if (index != -1) {
              value = new String((String)thisRow.get(index));
            }
            obj = value;
            columnsWithValues.add(column);
            values.add(obj);
          }
        }
        rowVector.add(obj);
        indexColumn++;
      }

      // Each row is added to the design table and to the view at model index rowNumber - 1, then
      // locked like any other row.
      beginEdit();
      designTable.addNewRow(columnsWithValues, values);
      this.table.addRow(rowNumber - 1, rowVector);
      disableColumnCells(rowNumber - 1);
    }

    // After all rows are in place, every row is revalidated and the column widths are recomputed.
    validateStudyObjects();
    packAllColumns();
  }

  protected void setParameterSweepTable(MdxAbstractTable sweepTable) {
    this.parameterSweepTable = sweepTable;
  }

  protected MdxAbstractTable getParameterSweepTable() {
    return this.parameterSweepTable;
  }

  /**
   * A right click on an unselected row selects only that row. The menu appears only when rows are
   * selected and none of them can be disabled. Any other click outside all cells clears the
   * selection.
   */
  private MouseAdapter manualDesignTableMouseAdapter = new MouseAdapter() {
    public void mouseClicked(MouseEvent e) {
      if (SwingUtilities.isRightMouseButton(e)) {
        int row = table.rowAtPoint(e.getPoint());
        if (row != -1 && !table.isRowSelected(row)) {
          table.clearSelection();
          table.addRowSelectionInterval(row, row);
        }
        if (table.getSelectedRowCount() > 0 && contextMenu != null) {
          for (int rIndex : table.getSelectedRows()) {
            if (designTable != null && designTable.canDisableRow(table.convertRowIndexToModel(rIndex))) {
              return;
            }
          }
          
          contextMenu.show((JComponent)e.getSource(),
                           e.getX(), e.getY());
        }
      } else {
        int rowView = table.rowAtPoint(e.getPoint());
        int colView = table.columnAtPoint(e.getPoint());
        if (rowView < 0 || colView < 0) {
          table.clearSelection();
          table.repaint();
        }
      }
    }

    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
  };

  // -------------------------------------------------------------------------

  private Component getHorizontalStruct() {
    // Its maximum size is capped at its minimum so the box layout cannot stretch the gap between
    // buttons.
    Component hStruct = NeoGui.minimumHorizontalStrut();
    hStruct.setMaximumSize(hStruct.getMinimumSize());
    return hStruct;
  }

  private JPanel createTableButtonsPanel() {
    JPanel panel = NeoGui.createHorizontalBoxPanel();
    panel.add(Box.createHorizontalGlue());
    panel.add(new JButton(addAction));
    panel.add(getHorizontalStruct());
    panel.add(new JButton(delAction));
    // Delete starts disabled and is enabled later by the selection listener.
    delAction.setEnabled(false);
    panel.add(getHorizontalStruct());
    panel.add(new JButton(clearAction));
    panel.add(getHorizontalStruct());
    panel.add(new JButton(importCSVAction));
    panel.add(getHorizontalStruct());
    panel.add(new JButton(fromSweepAction));
    panel.setAlignmentY(Component.BOTTOM_ALIGNMENT);
    return panel;
  }

  /**
   * Fills the matrix one column at a time: each column's objects go down rows 0, 1, 2 of that
   * column. Each column's object list must hold no more than getNumRows entries for the fill to
   * stay within the array.
   */
  private Object[][] getInitialTableArray() {
    int numRows = (int)designTable.getNumRows();
    int numColumns = tableColumns.getTableColumns().size();
    Object[][] dataMatrix = new Object[numRows][numColumns];

    int iColumn = 0;
    Collection<MdxTableColumn> columns = tableColumns.getTableColumns();
    for (MdxTableColumn column : columns) {
      Vector<Object> columnObjs = tableColumns.getColumnObjects(column);
      int iRows = 0;
      for (Object obj : columnObjs) {
        dataMatrix[iRows++][iColumn] = obj;
      }
      iColumn++;
    }

    return dataMatrix;
  }

  /**
   * Clears the design table inside the edit session; the Swing model is cleared separately by
   * clearTableModel.
   */
  private void clearDesignTableCSO() {
    beginEdit();
    designTable.clearTable();
  }

  private void clearTableModel() {
    this.tableModel.clearTableData();
  }

  /**
   * Builds a single-file CSV chooser without extension validation and adds a Units accessory. The
   * combo box is preset from importInSIUnits, with 0 for Reference and 1 for SI, and a change is
   * stored at once, even if the dialog is later cancelled.
   */
  private NeoFileChooser createFileChooser() {
    StarFileOpenChooser fc = new StarFileOpenChooser(new String[] {"csv"},
                                                     new String[] {CSV_DESC},
                                                     null,
                                                     this.parametersPanel.getDesignStudy().getMdxProject());
    fc.setExtensionValidated(false);
    fc.setMultiSelectionEnabled(false);

    NeoComboBox<String> siUnitsComboBox = new NeoComboBox();
    siUnitsComboBox.addItem(REF_UNITS);
    siUnitsComboBox.addItem(SI_UNITS);
    siUnitsComboBox.setSelectedIndex(this.importInSIUnits ? 1 : 0);
    siUnitsComboBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          NeoComboBox<?> src = (NeoComboBox)e.getSource();
          importInSIUnits = src.getSelectedIndex() == 1;
        }
      });

    List<List<? extends Component>> components = new ArrayList<List<? extends Component>>();
    components.add(Arrays.asList(new JLabel(UNITS)));
    components.add(Arrays.asList(siUnitsComboBox));
    fc.setAccessory(NeoGui.createGroupLayoutPanel(components));
    return fc;
  }

  private void importCSV() {
    NeoFileChooser fc = createFileChooser();
    if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
      // The chosen file is passed as a path relative to the project's root object.
      String fileName =
        RootObject.getInstance(designTable.getDesignStudy().getMdxProject()).getRelativePath(fc.getSelectedFile());
      beginEdit();
      designTable.importCsvFileNoResult(fileName, this.importInSIUnits);
    }
  }

  /**
   * Entry point for adding sweep designs to this table; it does nothing beyond running the sweep
   * generation.
   */
  public void importFromSweep() {
    generateSweepTableDataFromParameterPanel();
  }

  private void packAllColumns() {
    // Deferred to the event thread so the widths are measured after the pending model changes have
    // been applied.
    EdtUtils.invokeLater(new Runnable() {
      @Override
      public void run() {
        if (table != null) {
          table.packAll();
        }
      }
    });

  }

  /**
   * Copies the name column's values into the name cells by row position; model rows past the end
   * of that list get an empty name.
   */
  private synchronized void updateRowNames() {
    Vector<String> designNames = tableColumns.getDesignNameColumn().getColumnValues();
    for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
      String rowName = designNames.size() > 0 && rowIndex < designNames.size() ?
        designNames.get(rowIndex) : "";
      tableModel.setValueAt(rowName, rowIndex, tableColumns.getDesignNameColumnIndex());
    }
  }

  /**
   * Reconciles the model with the design table by design name. Names missing from the model are
   * appended, with their number cell locked, and model rows whose names are gone are removed. For
   * example, a model with A, B, C and a design table with A, C, D gains D and loses B, and is then
   * renumbered 1 to 3.
   */
  private synchronized void updateTable() {
    EdtUtils.invoke(new Runnable() {
      @Override
      public void run() {
        try {
          EdtUtils.invokeAndWait(new Runnable() {
            public void run() {
              int nameColumnIndex = tableColumns.getDesignNameColumnIndex();
              Vector<String> namesInTable = new Vector<String>();
              for (int rowIndex = 0; rowIndex < tableModel.getRowCount(); rowIndex++) {
                String rowName = (String)tableModel.getValueAt(rowIndex, nameColumnIndex);
                namesInTable.addElement(rowName);
              }
              Vector<String> designNames = tableColumns.getDesignNameColumn().getColumnValues();
              Object[][] allData = getInitialTableArray();
              // Insertions start after the old rows, so the indices collected in namesInTable
              // still point to the same rows when the removals run.
              int designNumber = tableModel.getRowCount();
              int designNumberColumnIndex = tableColumns.getDesignNumberColumnIndex();
              for (int rowIndex = 0; rowIndex < designNames.size(); rowIndex++) {
                String rowName = designNames.get(rowIndex);
                if (namesInTable.indexOf(rowName) == -1) {
                  tableModel.insertRow(designNumber, allData[rowIndex]);
                  tableModel.getDataCellsSubSet().addElement(designNumber, designNumberColumnIndex);
                  designNumber++;
                }
              }

              Vector<Integer> removedRows = new Vector<Integer>();
              for (int rowIndex = 0; rowIndex < namesInTable.size(); rowIndex++) {
                String rowName = namesInTable.get(rowIndex);
                if (designNames.indexOf(rowName) == -1) {
                  removedRows.add(rowIndex);
                }
              }

              if (removedRows.size() > 0) {
                deleteRowsInTableModel(removedRows);
              }

              // Renumbering, validation and re-locking follow the insertions and removals, and the
              // data change is fired last so the view repaints the final state.
              resetRowNumbers();
              validateStudyObjects();
              updateColumnAccess();
              tableModel.fireTableDataChanged();
            }
          });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Posts the work to the event thread: "TableColumns" triggers a full reconcile through
   * updateTable, "DesignNames" only refreshes the names, and other property names are ignored.
   */
  private final PropertyChangeListener designTablePropertyChangeListener = new PropertyChangeListener() {
      public synchronized void propertyChange(final PropertyChangeEvent evt) {
        EdtUtils.invokeLater(new Runnable() {
            public void run() {
              if (evt.getPropertyName().equals("TableColumns")) {
                updateTable();
              } else if (evt.getPropertyName().equals("DesignNames")) {              
                updateRowNames();
              }
            }
          });
      }
    };
}
