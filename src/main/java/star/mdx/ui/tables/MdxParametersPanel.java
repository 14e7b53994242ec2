/*
 * Shows the parameters of one design study in an editable Swing table, one row per parameter, and
 * keeps each row in step with its parameter object. The Builder gets the panel from the study
 * type, sets the view type and try-out mode, then calls makePanel, which builds the model and the
 * table and fills the rows from the study. A cell edit reaches updateValueAt through the shared
 * cell editor listener. It is then handled by the update method for the row's type, which writes
 * to the parameter unless try-out mode is on, and then marks error cells. Changes made on the
 * parameter side come back through property change listeners, which refresh the cells. A change to
 * the study's parameter list rebuilds the whole table on the event dispatch thread.
 */
package star.mdx.ui.tables;

import static star.mdx.ui.tables.MdxStudyDialogPanel.StudyDataViewType.STUDY_INPUT_PARAMETERS;
import static star.mdx.ui.tables.MdxStudyDialogPanel.StudyDataViewType.SWEEP_DESIGN_HELPER;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import star.annotation.Internal;
import star.base.neo.BoundedScalarRange;
import star.base.neo.CsoKeyProvider;
import star.base.neo.Localizable;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoGui;
import star.common.ArrayPhysicalQuantityInput;
import star.common.DoubleWithUnits;
import star.common.FilePathProperty;
import star.common.FilterModel;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxContinuousParameterValue;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDiscreteParameterValue;
import star.mdx.MdxFilePathDiscreteList;
import star.mdx.MdxParameter;
import star.mdx.MdxReferenceParameterGroup;
import star.mdx.MdxReferenceSimulation;
import star.mdx.MdxStudyFilePathParameter;
import star.mdx.MdxStudyParameter;
import star.mdx.MdxStudyParameterBase;
import star.mdx.MdxStudyParameterBase.ParameterType;
import star.mdx.actions.MdxActionStudyInputParameters;
import star.mdx.ui.tables.MdxParametersPanel.MdxParametersTableModel.Column;
import star.mdx.ui.tables.MdxStudyDialogPanel.StudyDataViewType;
import star.vis.EdtUtils;

/**
 * MDX ParameterDialog UI panel.
 */
public class MdxParametersPanel extends MdxBasicPanel {

  /**
   * Each localized string takes its key from the field name, and the annotation holds its default
   * text; the same pattern repeats for the fields below.
   */
  @StarField("Add/Remove Parameters...")
  private final static String STAR_PARAMETER_EDITOR = Localizer.getField("STAR_PARAMETER_EDITOR");

  @StarField("Value specification type for this parameter")
  private final static String TOOLTIP_PARAMETER_TYPE = Localizer.getField("TOOLTIP_PARAMETER_TYPE");

  @StarField("Increment used to adjust this parameter")
  private final static String TOOLTIP_PARAMETER_INCREMENT = Localizer.getField("TOOLTIP_PARAMETER_INCREMENT");

  @StarField("Minimum sweep value")
  private final static String TOOLTIP_PARAMETER_MIN =  Localizer.getField("TOOLTIP_PARAMETER_MIN");

  @StarField("Maximum sweep value")
  private final static String TOOLTIP_PARAMETER_MAX =  Localizer.getField("TOOLTIP_PARAMETER_MAX");

  @StarField("Range of values for this parameter")
  private final static String TOOLTIP_PARAMETER_RANGE =  Localizer.getField("TOOLTIP_PARAMETER_RANGE");

  @StarField("Resolution used to adjust this parameter")
  private final static String TOOLTIP_PARAMETER_RESOLUTION = Localizer.getField("TOOLTIP_PARAMETER_RESOLUTION");

  @StarField("Directory containing list of files")
  private final static String TOOLTIP_INPUT_FILE_DIRECTORY = Localizer.getField("TOOLTIP_INPUT_FILE_DIRECTORY");

  @StarField("List of valid values for this parameter")
  private final static String TOOLTIP_PARAMETER_LIST  = Localizer.getField("TOOLTIP_PARAMETER_LIST");

  @StarField("Resolution should be greater than 1. Restoring previous value.")
  private final static String PARAMETER_RESOLUTION_WARNING_STR  = Localizer.getField("PARAMETER_RESOLUTION_WARNING_STR");

  @StarField("Select reference simulation...")
  private final static String PARAMETERPANEL_SELECT_SIMFILE_STR  = Localizer.getField("PARAMETERPANEL_SELECT_SIMFILE_STR");

  @StarField("Cannot Use Old Parameter Dialog")
  private final static String EXPLORATION_METHOD_OLD_DIALOG_STR  = Localizer.getField("EXPLORATION_METHOD_OLD_DIALOG_STR");

  @StarField("The study was deleted. Close the parameter dialog and reopen")
  private final static String EXPLORATION_METHOD_REOPEN_DIALOG_STR  = Localizer.getField("EXPLORATION_METHOD_REOPEN_DIALOG_STR");

  @StarField("Error: Baseline value should be between minimum and maximum values.")
  private final static String PARAMETER_BASELINE_VALUE_BOUND_ERROR  = Localizer.getField("PARAMETER_BASELINE_VALUE_BOUND_ERROR");

  @StarField("Error: Minimum value should be less than maximum value.")
  private final static String PARAMETER_MIN_GREATER_THAN_MAX_ERROR  = Localizer.getField("PARAMETER_MIN_GREATER_THAN_MAX_ERROR");

  @StarField("Error: Maximum value should be greater than minimum value.")
  private final static String PARAMETER_MAX_LESS_THAN_MIN_ERROR    = Localizer.getField("PARAMETER_MAX_LESS_THAN_MIN_ERROR");

  @StarField("Error: Increment value should be greater than zero.")
  private final static String PARAMETER_INCR_VALUE_ERROR    = Localizer.getField("PARAMETER_INCR_VALUE_ERROR");

  @StarField("Error: Resolution should be greater than 1.")
  private final static String PARAMETER_RESOLUTION_VALUE_ERROR    = Localizer.getField("PARAMETER_RESOLUTION_VALUE_ERROR");

  @StarField("Error: Discrete list should contain baseline value.")
  private final static String PARAMETER_DISCRETE_VALUE_ERROR    = Localizer.getField("PARAMETER_DISCRETE_VALUE_ERROR");

  @StarField("Error: Discrete parameter type must have at least two values.")
  private final static String PARAMETER_DISCRETE_VALUE_COUNT_ERROR    = Localizer.getField("PARAMETER_DISCRETE_VALUE_COUNT_ERROR");

  @StarField("Error: The units of this parameter are not compatible with the reference parameter of the simulation.")
  private final static String PARAMETER_INCOMPATIBLE_UNITS_ERROR = Localizer.getField("PARAMETER_INCOMPATIBLE_UNITS_ERROR");

  /**
   * Absolute tolerance used by isEqual, so for example 3.0000000000001 and 3.0 count as equal,
   * whatever the size of the values.
   */
  private final static double TOLERANCE  = 1e-12;

  /**
   * Both stay null until makePanel creates them, so the helpers that reach the table through
   * getParametersTable must not run before makePanel.
   */
  protected MdxAbstractTable table = null;
  protected MdxAbstractTableModel tableModel = null;

  /**
   * Study being edited; makePanel, the can-edit checks and the context map all dereference it, so
   * it must be non-null before makePanel runs.
   */
  private MdxDesignStudy aDesignStudy = null;
  /**
   * When true, edits only update table cells and the cells derived from them, and the parameter
   * objects are not written; Builder turns this on for the sweep design helper view.
   */
  private boolean tryOutMode = false;

  /**
   * Affects whether the baseline is editable, which types the Type combo offers, and whether study
   * parameters are shown as continuous.
   */
  private StudyDataViewType studyView = STUDY_INPUT_PARAMETERS;

  /**
   * Created lazily by setDataModel; makePanel registers the parameter table model here under
   * MdxConstants.PARAMETER_MODEL.
   */
  private HashMap<Integer, MdxAbstractTableModel> dataModels = null;

  // To maintain the row number and associated parameter of that row.
  private HashMap<Integer, MdxStudyParameterBase> rowToParameters = null;

  /**
   * Created in parameterAndUtilityButtonsPanel, so it is null before makePanel runs.
   */
  private JButton parameterEditorButton = null;

  /**
   * Built lazily on first use; the file-path variant offers only the discrete type, so file-path
   * rows cannot be switched to another type through the combo.
   */
  private TypeComboBoxEditor typeComboEditor = null;
  private TypeComboBoxEditor fpTypeComboEditor = null;

  /**
   * Created in the constructor, added to each parameter's value objects in updateTableModel and
   * taken off again in removeParameterPropertyListeners.
   */
  private PropertyChangeListener continuousValueChangeListener = null;
  private PropertyChangeListener discreteValueChangeListener = null;

  /**
   * The combo editor is one shared instance whose items are refilled per row at render time, and
   * the file list selector stored here is the non-editing renderer instance.
   */
  private DiscreteValueComboBoxEditor discreteValueComboBoxEditor = null;
  private DiscreteFileListObjectSelectorEditor discreteFileListObjectSelectorRenderer = null;

  /**
   * Created lazily together with the default editor listener, so edits in the Values and Input
   * File Directory columns of file-path rows also end in updateValueAt.
   */
  private MdxParameterTableFileEditor parameterTableFileEditor;

  private MdxInputFileDirectoryTableFileEditor inputFileDirTableFileEditor;

  /**
   * Builds a panel with no study, so no listener is registered on parameters.
   */
  private MdxParametersPanel() {
    this(null);
  }

  /**
   * Creates the panel to create/edit a MdxParameters bean
   */
  @Internal
  public MdxParametersPanel(MdxDesignStudy aStudy) {

    super();

    // With a null study nothing is registered here, and close skips removing it.
    if (aStudy != null) {
      this.aDesignStudy = aStudy;
      // The "Objects" property changes when parameters are added to or removed from the study, and
      // the listener then rebuilds the table.
      this.aDesignStudy.getStudyParameters().addPropertyChangeListener("Objects", parametersPropertyChangeListener);
    }

    // These must exist before makePanel, because updateTableModel adds them to every parameter it
    // puts in a row.
    continuousValueChangeListener = new ContinuousValueChangeListener();
    discreteValueChangeListener = new DiscreteValueChangeListener();

  }

  @Override
  public void close(boolean invokeLater) {
    // Clean-up runs in order: superclass close, study and per-parameter listeners removed, table
    // data cleared, child components removed; after this the panel can no longer be used without
    // running makePanel again.
    super.close(invokeLater);

    if (this.aDesignStudy != null) {
      this.aDesignStudy.getStudyParameters().removePropertyChangeListener("Objects", parametersPropertyChangeListener);
      // Only parameters still held by the study are detached.
      this.removeParameterPropertyListeners();
    }

    if (this.tableModel != null) {
      this.tableModel.clearTableData();
    }

    this.removeAll();
  }

  @Override
  protected void makePanel() {

    // Order matters: model, then table, then column definitions, which build the Type combo editor
    // that reads studyView and the study; the rows are filled only once the table exists, and the
    // sort by name is applied last.
    tableModel = createTableModel();
    setDataModel(MdxConstants.PARAMETER_MODEL, tableModel);

    table = createTable(tableModel);
    table.setHeaderToolTips(tableModel.getHeaderToolTips());
    table.setCellSelectionEnabled(true);
    table.setColumnDefinitions();

    // The mouse listener is installed later on the event dispatch thread, so it may not be in
    // place yet when this method returns.
    this.setTableMouseListeners();
    this.addSelectedParametersToTable();

    // Use Name column as instantiated in updateTableModel(..) method.
    table.sortColumn(Column.Name.value, SortOrder.ASCENDING);

    JScrollPane tablePane = table.getScrollView();
    Dimension prefDim = tablePane.getPreferredSize();
    // Keeps the preferred height the scroll pane computed, but sets the width to 900 pixels so the
    // twelve columns have room.
    prefDim.width = 900;
    tablePane.setPreferredSize(prefDim);
    this.add(tablePane);

    this.add(NeoGui.relatedVerticalStrut());

    // Create panel with the parameter editor button.
    final JPanel parameterButtonsPanel = parameterAndUtilityButtonsPanel();
    this.add(parameterButtonsPanel);

    // Packing is posted to the event dispatch thread so it runs after the rows and column
    // visibility set above have been applied.
    this.packTable();
  }

  private void packTable() {
    // Does nothing if no table has been created yet.
    if (table != null) {
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          table.packAll();
        }
      });
    }
  }

  /**
   * Posts the rebuild to the event dispatch thread, so the table model only changes on the Swing
   * thread even when the study fires from elsewhere.
   */
  private PropertyChangeListener parametersPropertyChangeListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      EdtUtils.invokeLater(new Runnable() {
        @Override
        public void run() {
          updateSelectedParameters();
        }
      });
    }
  };

  /**
   * Hides the Parameter Editor button.
   */
  public void hideParameterEditorButton() {
    // The button exists only after makePanel, so the call is skipped before then.
    if(this.parameterEditorButton != null) {
      this.parameterEditorButton.hide();
    }
  }

  /**
   * Compares by absolute difference against TOLERANCE and is used wherever step and resolution
   * counts are computed.
   */
  protected static boolean isEqual(double val1, double val2) {
    return Math.abs(val1 - val2) < TOLERANCE;
  }

  /**
   * Calculate resolution based on min, max and increment.
   *
   * @param min
   * @param max
   * @param increment
   */
  private int calculateResolution(double min, double max, double increment) {
    // A zero increment would make the division below infinite, so it is reported as a single
    // value.
    if (increment == 0)
      return 1;

    // Number of increments that fit the span, made positive so that reversed bounds or a negative
    // step give the same count.
    double frac = Math.abs(((max - min) / increment));
    // A whole fraction (within tolerance) is kept, and any remainder rounds up; one is added to
    // count both ends. Example: range 0 to 10 with step 2.5 gives 4 plus 1, so 5; with step 3,
    // 3.33 rounds up to 4, so 5 as well.
    return (int)(isEqual(frac, Math.floor(frac)) ? Math.floor(frac) : Math.ceil(frac)) + 1;
  }

  /**
   * Calculate step based on min, max and resolution.
   *
   * @param min
   * @param max
   * @param resolution
   */
  private double calculateStep(double min, double max, int resolution) {
    // A single value has no step, and this return also avoids dividing by zero below.
    if (resolution == 1)
      return 0;

    // Spreads the range evenly over resolution points, so range 0 to 10 with resolution 5 gives
    // (10 - 0) / 4 = 2.5.
    return ((max - min) / (resolution - 1));
  }

  private void setReferenceParameter(List<MdxParameter> referenceParameters){
    // Replaces the whole content of the study's reference parameter group with the given list.
    MdxReferenceParameterGroup referenceParameterGroup = aDesignStudy.getStudyParameters().getReferenceParameterGroup();
    referenceParameterGroup.setObjects(referenceParameters);
  }

  /**
   * Sets if this panel should only reflect how values are determined. This
   * will not actually change any values in the study.
   *
   * @param tryOut
   */
  protected void setTryOutMode(boolean tryOut){
    // Only read when cells are edited or the type changes, so it has to be set before makePanel
    // fills the rows in order to affect them.
    this.tryOutMode = tryOut;
  }

  protected boolean isTryOutMode() {
    return tryOutMode;
  }

  private void setStudyViewType(StudyDataViewType studyView) {
    this.studyView = studyView;
  }

  // Checks if baseline value can be edited.
  private boolean canEditBaseline() {
    // The sweep design helper never edits the baseline; otherwise the study type decides. The
    // result controls baseline editability, column visibility, range validation and the discrete
    // baseline renderer.
    return (this.studyView != StudyDataViewType.SWEEP_DESIGN_HELPER)
      && aDesignStudy.getStudyType().canEditBaseline(aDesignStudy);
  }

  // Checks if Increment can be edited.
  private boolean canEditIncrement() {
    // Decided by the study type, and also used for Increment column visibility and increment
    // validation.
    return aDesignStudy.getStudyType().canEditIncrement(aDesignStudy);
  }

  // Checks if Resolution can be edited.
  private boolean canEditResolution() {
    // Decided by the study type, and also used for Resolution column visibility and resolution
    // validation.
    return aDesignStudy.getStudyType().canEditResolution(aDesignStudy);
  }

  /**
   * Creates the button to add or remove study parameters.
   */
  protected JPanel parameterAndUtilityButtonsPanel() {

    // Clicking opens the parameter selector dialog; whatever it changes comes back through the
    // "Objects" listener registered in the constructor.
    this.parameterEditorButton = NeoGui.createButton(STAR_PARAMETER_EDITOR, "", actionListenerParameterSelector);

    this.parameterEditorButton.setVerticalAlignment(SwingConstants.CENTER);
    this.parameterEditorButton.setEnabled(true);

    return NeoGui.createCenteredHorizontalBoxPanel(this.parameterEditorButton);
  }

  /**
   * Gets the existing parameters of the design study and populates the table.
   */
  private void addSelectedParametersToTable() {

    // Rows are built from the study's current parameter collection; callers must clear the old
    // rows first, as updateSelectedParameters does.
    updateTableModel(aDesignStudy.getStudyParameters().getStudyParameterBaseCollection());
  }

  /**
   * Updates the table contents with the selected parameters.
   */
  private synchronized void updateSelectedParameters() {

    ( (MdxAbstractTableModel) this.getParametersTable().getModel()).clearTableData();

    // The old rows were cleared just above, so rebuilding does not append duplicates after them.
    this.addSelectedParametersToTable();
  }

  /**
   * Factory method for creating cell editor listener.
   */
  protected CellEditorListener createDefaultCellEditorListener() {
    // Finds the edited cell from the last mouse click point stored on the table, so an edit ended
    // without a click inside the table gives a negative index, which updateValueAt ignores.
    return new CellEditorListener() {
      public void editingStopped(ChangeEvent e) {
        updateValueAt(table.rowAtPoint(table.newMouseclickPoint),
            table.columnAtPoint(table.newMouseclickPoint));
      }

      // A cancelled edit does nothing, so no value is pushed to the parameter.
      public void editingCanceled(ChangeEvent e) {}
    };
  }

  protected void simFileComboBoxCellEditor(String[] items) {

    // Items start with the placeholder entry (see resetSimFileCellEditor), so selecting index 0
    // shows that placeholder.
    NeoComboBox<String> abstractComboBox = new NeoComboBox(items);

    abstractComboBox.setSelectedIndex(0);

    int i = Column.Simulation.getValue();

    if (i < 0) {
      return;
    }

    // Installs the combo as the editor of the Simulation column in place of the text editor.
    final TableColumn tableColumn = table.getColumnModel().getColumn(i);
    tableColumn.setCellEditor(new DefaultCellEditor(abstractComboBox));

    // Registers the placeholder text as a String-typed cell entry on the table.
    table.addTableCellClass(PARAMETERPANEL_SELECT_SIMFILE_STR, String.class);

    abstractComboBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        boolean isView = true;
        int index = isView ?
                    table.convertColumnIndexToView(tableColumn.getModelIndex()) :
                    tableColumn.getModelIndex();

        String columnName = table.getColumnName(index);

        if (collator.compare(columnName, Column.Simulation.getPresentationName()) == 0) {
        }
      }
    });
  }

  /**
   * Removes the given cells of a row from the custom behavior list.
   * @param absTable
   * @param row
   * @param columnList
   */
  protected void removeCellFromCustomBehaviorList(MdxAbstractTable absTable, int row, int[] columnList) {
    // Takes each given model column of the row out of the data cells subset, which lets those
    // cells be edited again.
    for (int columnModelIndex : columnList) {
      ((MdxAbstractTableModel) absTable.getModel()).getDataCellsSubSet().removeElement(row, columnModelIndex);
    }
  }

  /**
   * Adds the given cells of a row to the custom behavior list, which marks
   * them as not editable.
   *
   * @param absTable
   * @param row
   * @param columnList
   */
  protected void addCellToCustomBehaviorList(MdxAbstractTable absTable, int row, int[] columnList) {
    // Cells in the data cells subset are the ones isCellEditable refuses; the Name, Context,
    // Simulation, SimEffect and ReferenceValue cells are added here for every row.
    for (int columnModelIndex : columnList) {
      ((MdxAbstractTableModel) absTable.getModel()).getDataCellsSubSet().addElement(row, columnModelIndex);
    }
  }

  private void clearAllCustomCellBehaviorAt(int rowModelIndex) {
    // Lists only the type-dependent columns, so the identity columns and the Type lock stay in
    // place while resetParameterType reapplies the rest.
    int[] columns = new int[] { Column.Baseline.getValue(), Column.Increment.getValue(), Column.MinMaxRange.getValue(),
      Column.Resolution.getValue(), Column.InputFileDirectory.getValue(), Column.Values.getValue() };

    removeCellFromCustomBehaviorList(getParametersTable(), rowModelIndex, columns);
    // Stale error marks from the previous type are dropped as well; validation adds back any that
    // still apply.
    removeErrorCells(rowModelIndex, columns);
  }

  /**
   * Sets the table mouse listener on the event dispatch thread.
   */
  protected void setTableMouseListeners() {
    // Posted to the event dispatch thread.
    EdtUtils.invokeLater(new Runnable() {
      public void run() {
        table.setMouseListener();
      }
    });
  }

  public MdxAbstractTable getParametersTable() {
    return table;
  }

  public MdxAbstractTableModel getTableModel() {
    return tableModel;
  }

  /**
   * Reusing a key replaces the earlier model.
   */
  protected void setDataModel(int key, MdxAbstractTableModel tModel) {
    if (dataModels == null) {
      dataModels = new HashMap<>();
    }

    dataModels.put(key, tModel);
  }

  public HashMap<Integer, MdxAbstractTableModel> getDataModels() {
    return dataModels;
  }

  protected void setMdxDesignStudy(MdxDesignStudy aStudy) {
    this.aDesignStudy = aStudy;
  }

  protected MdxDesignStudy getDesignStudy() {
    return aDesignStudy;
  }

  protected void removeParameterPropertyListeners() {
    // Nothing to detach if no rows were ever mapped or no listener was created.
    if (rowToParameters == null || (continuousValueChangeListener == null && discreteValueChangeListener == null))
      return;

    for (Map.Entry<Integer, MdxStudyParameterBase> entry : rowToParameters.entrySet()) {
      MdxStudyParameterBase param = entry.getValue();
      // Parameters already removed from the study are skipped and keep whatever listeners they
      // had.
      if (aDesignStudy.getStudyParameters().has(param)) {
        // Study parameters carry both a continuous and a discrete value object, each with a
        // listener; file-path parameters carry only the discrete file list.
        if (param instanceof MdxStudyParameter) {
          if (continuousValueChangeListener != null) {
            ((MdxStudyParameter) param).getContinuousParameterValue().removePropertyChangeListener(continuousValueChangeListener);
          }
          if (discreteValueChangeListener != null) {
            ((MdxStudyParameter) param).getDiscreteParameterValue().removePropertyChangeListener(discreteValueChangeListener);
          }
        } else if (param instanceof MdxStudyFilePathParameter) {
          if (discreteValueChangeListener != null) {
            ((MdxStudyFilePathParameter) param).getFilePathDiscreteList().removePropertyChangeListener(discreteValueChangeListener);
          }
        }
      }
    }
  }

  /**
   * Listeners are detached before the map is cleared, while the map still names the old
   * parameters; otherwise they would keep refreshing rows that now belong to other parameters.
   */
  protected void resetRowToParametersMap() {
    if (rowToParameters == null) {
      rowToParameters = new HashMap<>();
    } else {
      this.removeParameterPropertyListeners();
      rowToParameters.clear();
    }
  }

  protected void setParameterToRow(int row, MdxStudyParameterBase param) {
    // The key is the model row index, which must match the index used for insertRow in
    // updateTableModel.
    rowToParameters.put(row, param);
  }

  protected HashMap<Integer, MdxStudyParameterBase> getRowToParametersMap() {
    return rowToParameters;
  }

  /**
   * Linear scan over the map, returning -1 when the parameter has no row; the value listeners use
   * -1 to ignore events from parameters that are not shown.
   */
  protected int getRowFromParameter(MdxStudyParameterBase param) {
    for (Map.Entry<Integer, MdxStudyParameterBase> entry : rowToParameters.entrySet()) {
      if (Objects.equals(param, entry.getValue())) {
        return entry.getKey();
      }
    }
    return -1;
  }

  protected MdxStudyParameterBase getStudyParameterBean(int rowModelIndex) {
    // Returns null for a model row that has no parameter mapped.
    return rowToParameters.get(rowModelIndex);
  }

  /**
   * A change in reference Simulation name must be reflected in the table.
   */
  protected void resetSimFileCellEditor() {

    // The placeholder goes first, so the array is never empty and the combo's first entry is the
    // prompt, followed by each reference simulation's file path.
    Vector<String> refSimNames = new Vector<>();

    refSimNames.add(PARAMETERPANEL_SELECT_SIMFILE_STR);
    final Collection<MdxReferenceSimulation> refSims = aDesignStudy.getMdxProject().
                                                       getReferenceSimulationManager().
                                                       getReferenceSimulations();

    for (MdxReferenceSimulation refSim : refSims) {
      refSimNames.add(refSim.getSimFile());
    }

    // The vector holds at least the placeholder, so toArray returns an array sized to its
    // contents.
    final String[] refSimNameArray = refSimNames.toArray(new String[1]);

    // The editor is installed later on the event dispatch thread.
    EdtUtils.invokeLater(new Runnable() {
      public void run() {
        simFileComboBoxCellEditor(refSimNameArray);
      }
    });
  }

  private HashMap<String, Set<String>> createParameterContextMap() {

    // Builds a map with one key per reference simulation file path; the value is the set of
    // distinct parameter folder names that belong to that simulation. The map feeds the Simulation
    // and Context column visibility.
    final Collection<MdxReferenceSimulation> refSims = aDesignStudy.getMdxProject().
                                                       getReferenceSimulationManager().
                                                       getReferenceSimulations();

    final Collection<MdxStudyParameterBase> parameters = aDesignStudy.getStudyParameters().getStudyParameterBaseCollection();

    // Creates key-value map collection where key is simfilename and value is set of folder names.
    HashMap<String, Set<String>> contextMap = new HashMap<>();

    for (MdxReferenceSimulation refSim : refSims) {

      String separator = File.separator;
      // String.split takes a regular expression, so a backslash separator has to be doubled to
      // match one literal backslash; a forward slash is used as is.
      if (File.separator.equals("\\")) {
        separator = separator + File.separator;
      }

      String[] tokens = refSim.getSimFile().split(separator);
      // The last token is the bare file name, so a file path such as one ending in run.sim gives
      // run.sim.
      String refSimFileName = tokens[tokens.length-1];
      HashSet<String> cntxs = new HashSet<>();

      for (MdxStudyParameterBase parameter : parameters) {
        // Skip parameters without reference simulation or folder.
        if (parameter.getReferenceSimulation() != null && parameter.getReferenceParameterFolder() != null) {
          String cntxKey = parameter.getReferenceParameterFolder().getPresentationName();
          String parameterSimFile = parameter.getReferenceSimulation().getPresentationName();

          // Matching is by file name only, so two reference simulations with the same file name in
          // different directories collect the same folders.
          if (refSimFileName.equals(parameterSimFile)) {
            cntxs.add(cntxKey);
          }
        }
      }

        // Every reference simulation gets an entry even when its folder set is empty, so the map
        // size is the number of distinct simulation file paths.
        contextMap.put(refSim.getSimFile(), cntxs);
    }

    return contextMap;
  }

  private boolean includeContextColumn(HashMap<String, Set<String>> contextMap) {

    // Returns true as soon as one simulation has parameters from more than one folder; an empty
    // map gives false.
    boolean includeCtxClm = false;
    Set<String> simFilekeys = contextMap.keySet();

    for (String simFilekey : simFilekeys) {

      if (contextMap.get(simFilekey).size() > 1) {
        includeCtxClm = true;
        break;
      }
    }

    return includeCtxClm;
  }

  protected void setParameterIdentificationColumnsWidth(Vector<String> controlColumns, int width) {

    // Collects the Context and Simulation names found in the list and gives each the same width;
    // all other names are ignored, and a repeated name is added once per repetition.
    Vector<String> identifiers = new Vector<>();
    Vector<Integer> widths = new Vector<>();

    for (String name : controlColumns) {
      if (collator.compare(name, Column.Context.getPresentationName()) == 0) {
        identifiers.add(Column.Context.getPresentationName());
        widths.add(width);
      }

      if (collator.compare(name, Column.Simulation.getPresentationName()) == 0) {
        identifiers.add(Column.Simulation.getPresentationName());
        widths.add(width);
      }
    }

    this.table.setColumnWidth(identifiers.toArray(new String[0]),
      widths.toArray(new Integer[0]));
  }

  /**
   * Listener to add or select the existing parameters.
   */
  private ActionListener actionListenerParameterSelector = new ActionListener() {

    public void actionPerformed(ActionEvent e) {

      // Opens the selector for this panel's study; the panel itself does not read the result.
      MdxActionStudyInputParameters.createAndShowObjectSelectorDialog(aDesignStudy);
    }
  };

  /**
   * For continuous parameter type, sync baseline, increment, range and resolution in corresponding cells.
   * @param param
   */
  private void resetContinuousValues(MdxStudyParameter param, int rowModelIndex) {

    // Copies baseline, increment, range and resolution from the parameter into the row's cells,
    // overwriting whatever the user had typed.
    setBaselineValueAt(param.getBaselineQuantityInput(), rowModelIndex);

    setIncrementValueAt(param.getIncrementQuantity().getInput(), rowModelIndex);

    setMinMaxRangeValueAt(param.getContinuousParameterValue().getBoundedScalarRange(), rowModelIndex);

    setResolutionValueAt(param.getContinuousParameterValue().getResolution(), rowModelIndex);
  }

  /**
   * For discrete parameter type, sync with backend.
   *
   * @param param
   * @param rowModelIndex
   */
  private void resetDiscreteValues(MdxStudyParameterBase param, int rowModelIndex) {
    // Study parameters fill their baseline, list and resolution from the discrete value; file-path
    // parameters fill baseline, directory, file list and resolution from their file list. Other
    // types only trigger the refresh.
    if (param instanceof MdxStudyParameter) {

      MdxStudyParameter sp = (MdxStudyParameter) param;

      setBaselineValueAt(sp.getDiscreteParameterValue().getBaselineQuantityInput(), rowModelIndex);

      setListValueAt(sp.getDiscreteQuantity().getInput(), rowModelIndex);

      setResolutionValueAt(sp.getDiscreteParameterValue().getResolution(), rowModelIndex);

    } else if (param instanceof MdxStudyFilePathParameter) {

      MdxStudyFilePathParameter fp = (MdxStudyFilePathParameter) param;

      setBaselineValueAt(fp.getBaselineFilePath(), rowModelIndex);

      setInputFileDirectoryValueAt(fp.getFilePathDiscreteList().getInputFileDirectory(), rowModelIndex);

      setListValueAt(fp.getFilePathDiscreteList().getValues(), rowModelIndex);

      setResolutionValueAt(fp.getFilePathDiscreteList().getResolution(), rowModelIndex);
    }

    // Fires for every type, so the table repaints the row even when nothing was copied.
    getTableModel().fireTableDataChanged();
  }

  /**
   * When user choose a specific type for each parameter, then update the
   * cells according to the selected parameter type.
   *
   * @param rowModelIndex
   * @param selectedType
   */
  private void resetParameterType(int rowModelIndex, String selectedType) {

    // Central step for a row: it resets the cell locks, records the type on the parameter unless
    // try-out mode is on, locks the columns that do not apply, fills or blanks the cells, then
    // validates. updateTableModel also calls it for every new row.
    MdxStudyParameterBase bean = this.getStudyParameterBean(rowModelIndex);

    this.clearAllCustomCellBehaviorAt(rowModelIndex);

    if (bean instanceof MdxStudyFilePathParameter) {
      // Type cannot be changed for file path parameters.
      int[] nonEditableColumns = new int[] { Column.Type.getValue() };
      // This lock is added again on every call, because clearAllCustomCellBehaviorAt does not
      // touch the Type column.
      addCellToCustomBehaviorList(this.getParametersTable(), rowModelIndex, nonEditableColumns);
    }

    // Unknown labels are mapped to CONTINUOUS by parameterTypesIndexOf, so they take the
    // continuous path.
    switch (this.parameterTypesIndexOf(selectedType)) {
      case CONTINUOUS:
        // In try-out mode only the table changes; the parameter keeps its stored type.
        if (!this.isTryOutMode()) {
          bean.setParameterType(ParameterType.CONTINUOUS);
        }

        // Continuous rows take their values from range, increment and resolution, so the directory
        // and list cells are locked.
        int[] nonEditableColumns = new int[] { Column.InputFileDirectory.getValue(), Column.Values.getValue()};
        addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, nonEditableColumns);

        // Baseline cell is read-only if the baseline cannot be edited.
        if (!this.canEditBaseline()) {
          int[] baselineColIndices = new int[] { Column.Baseline.getValue() };
          addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, baselineColIndices);
        }

        // Increment cell is read-only if the increment cannot be edited.
        if (!this.canEditIncrement()) {
          int[] incrementColIndices = new int[] { Column.Increment.getValue() };
          addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, incrementColIndices);
        }

        // Resolution cell is read-only if the resolution cannot be edited.
        if (!this.canEditResolution()) {
          int[] resolutionColIndices = new int[] { Column.Resolution.getValue() };
          addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, resolutionColIndices);
        }

        // File-path parameters have no continuous values, so only study parameters are copied.
        if (bean instanceof MdxStudyParameter) {
          this.resetContinuousValues(((MdxStudyParameter) bean), rowModelIndex);
        }

        // Blanks the discrete-only cells left from a previous type.
        setListValueAt(null, rowModelIndex);
        setInputFileDirectoryValueAt(null, rowModelIndex);

        ((AbstractTableModel) getParametersTable().getModel()).fireTableDataChanged();
        // Runs after the refresh so that it checks the cell values just written.
        validateContinuousType(rowModelIndex, (MdxStudyParameter) bean);

        break;

      case DISCRETE:
        if (!this.isTryOutMode()) {
          bean.setParameterType(ParameterType.DISCRETE);
        }

        // For discrete rows the resolution comes from the list size (see updateDiscreteType), so
        // it is locked together with the continuous-only columns.
        nonEditableColumns = new int[] { Column.Increment.getValue(), Column.MinMaxRange.getValue(),
                                         Column.Resolution.getValue() };
        addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, nonEditableColumns);

        // Baseline cell is read-only if the baseline cannot be edited.
        if (!this.canEditBaseline()) {
          int[] baselineColIndices = new int[] { Column.Baseline.getValue() };
          addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, baselineColIndices);
        }

        // Only file-path parameters read values from a directory, so for all others the cell is
        // locked and blanked.
        if (!(bean instanceof MdxStudyFilePathParameter)) {
          // Not editable for non filepath type.
          int[] colIndices = new int[] { Column.InputFileDirectory.getValue()};
          addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, colIndices);

          setInputFileDirectoryValueAt(null, rowModelIndex);
        }

        // Loads the baseline, list and resolution first, then blanks the continuous-only cells
        // below.
        this.resetDiscreteValues(bean, rowModelIndex);

        setIncrementValueAt(null, rowModelIndex);
        setMinMaxRangeValueAt(null, rowModelIndex);

        ((AbstractTableModel) getParametersTable().getModel()).fireTableDataChanged();
        validateDiscreteType(rowModelIndex, bean);

        break;

      case CONSTANT:
        if (!this.isTryOutMode()) {
          bean.setParameterType(ParameterType.CONSTANT);
        }

        // A constant row only varies its baseline, so every sweep-related column is locked.
        nonEditableColumns = new int[] {Column.Increment.getValue(), Column.MinMaxRange.getValue(), Column.Resolution.getValue(),
                                        Column.InputFileDirectory.getValue(), Column.Values.getValue()};
        addCellToCustomBehaviorList(getParametersTable(), rowModelIndex, nonEditableColumns);

        if (bean instanceof MdxStudyParameter) {
          setBaselineValueAt(((MdxStudyParameter) bean).getBaselineQuantityInput(), rowModelIndex);
        }

        // A constant contributes exactly one value to the sweep.
        setResolutionValueAt(1, rowModelIndex);
        setIncrementValueAt(null, rowModelIndex);
        setMinMaxRangeValueAt(null, rowModelIndex);
        setListValueAt(null, rowModelIndex);
        setInputFileDirectoryValueAt(null, rowModelIndex);

        ((AbstractTableModel) getParametersTable().getModel()).fireTableDataChanged();

        break;

      default:

    }

    // Runs for every type and marks the Name cell when the parameter's units do not match its
    // reference parameter.
    validateUnits(rowModelIndex);
  }

  protected void removeErrorCells(int rowModelIndex, int[] columnList){
    // Error cells store a message per model row and column; removing them before validating keeps
    // old messages from showing after a fix.
    for (int columnModelIndex : columnList) {
      this.getTableModel().getCustomErrorCells().removeElement(rowModelIndex, columnModelIndex);
    }
  }

  protected void addErrorCell(int rowModelIndex, int columnModelIndex, String message){
    this.getTableModel().getCustomErrorCells().addElement(rowModelIndex, columnModelIndex, message);
  }

  public ParameterType parameterTypesIndexOf(String valueTypeStr) {

    // Compares with the collator against presentation names, so the result follows the locale's
    // comparison rules; any text that matches none gives CONTINUOUS.
    if (collator.compare(valueTypeStr, ParameterType.CONTINUOUS.getPresentationName()) == 0) {
      return ParameterType.CONTINUOUS;
    } else if (collator.compare(valueTypeStr, ParameterType.DISCRETE.getPresentationName()) == 0) {
      return ParameterType.DISCRETE;
    } else if (collator.compare(valueTypeStr, ParameterType.CONSTANT.getPresentationName()) == 0) {
      return ParameterType.CONSTANT;
    }
    return ParameterType.CONTINUOUS;
  }

  /**
   * Validate value assigned to baseline_value, min_value, max_value and increment based on
   * parameter type.
   *
   * @param rowModelIndex
   * @param param
   */
  private void validateContinuousType(int rowModelIndex, MdxStudyParameter param) {

    // Reads the table cells rather than the parameter, so the same check works in try-out mode.
    Double baseValueSI = this.getBaselineCellValue(rowModelIndex).getSIValue();

    ScalarPhysicalQuantityInput cellStepValue = this.getIncrementValueAt(rowModelIndex);
    // Increment converted to SI so that its sign is checked in one unit system.
    Double stepSI = cellStepValue.getUnits().convertInput(cellStepValue.isConstantValue());

    Integer cellResolutionValue = this.getResolutionValueAt(rowModelIndex);

    int[] columnList = {Column.Baseline.getValue(), Column.MinMaxRange.getValue(),
                        Column.Increment.getValue(), Column.Resolution.getValue()};
    // Errors on all four columns are cleared before re-checking, so only current problems remain.
    this.removeErrorCells(rowModelIndex, columnList);

    if (canEditBaseline()) {
      BoundedScalarRange cellRangeValue = this.getMinMaxRangeValueAt(rowModelIndex);
      Double minSI = cellRangeValue.getUnits().convertInput(cellRangeValue.getMin());
      Double maxSI = cellRangeValue.getUnits().convertInput(cellRangeValue.getMax());

      // Compares in SI, so a baseline of 12 against a range of 0 to 10 marks the Baseline cell,
      // while a baseline of 5 passes.
      if (baseValueSI < minSI || baseValueSI > maxSI) {
        this.addErrorCell(rowModelIndex, Column.Baseline.value, PARAMETER_BASELINE_VALUE_BOUND_ERROR);
      }
    }

    // A zero or negative increment marks the cell, but only when the increment is editable.
    if (canEditIncrement() && stepSI <= 0) {
      this.addErrorCell(rowModelIndex, Column.Increment.value, PARAMETER_INCR_VALUE_ERROR);
    }

    // One value or fewer is not a sweep, so a resolution of 1 is flagged when resolution is
    // editable.
    if (canEditResolution() && cellResolutionValue.intValue() <= 1) {
      this.addErrorCell(rowModelIndex, Column.Resolution.value, PARAMETER_RESOLUTION_VALUE_ERROR);
    }
  }

  /**
   * @param rowModelIndex
   * @param bean
   */
  private void validateDiscreteType(int rowModelIndex, MdxStudyParameterBase bean) {
    // Only the Values column is checked here, and its stale error is cleared first.
    int[] columnList = {Column.Values.getValue()};

    removeErrorCells(rowModelIndex, columnList);

    if (bean instanceof MdxStudyParameter) {

      ArrayPhysicalQuantityInput list = this.getListValueAt(rowModelIndex);

      // A discrete parameter needs at least two values, so a list of one marks the Values cell.
      if (list.getSize() <= 1) {
        this.addErrorCell(rowModelIndex, Column.Values.value, PARAMETER_DISCRETE_VALUE_COUNT_ERROR);
      }
    } else if (bean instanceof MdxStudyFilePathParameter ) {
      MdxStudyFilePathParameter param = (MdxStudyFilePathParameter) bean;

      // File-path rows keep the list as a collection of files in the same Values column.
      Collection<File> values = (Collection<File>)this.getParametersTable().getCellValueAt(rowModelIndex, Column.Values.getPresentationName());

      if (values.size() <= 1) {
        // Looks up the column index through the table by column name, whereas the branch above
        // uses the enum value.
        this.addErrorCell(rowModelIndex, this.getParametersTable().getColumnIndex(Column.Values.getPresentationName()), PARAMETER_DISCRETE_VALUE_COUNT_ERROR);
      }
    }
  }

  /**
   * Validates the units of the reference value and the units of the study parameter.
   * @param rowModelIndex calling row
   */
  protected void validateUnits(int rowModelIndex) {

    // The units error is shown on the Name cell and is cleared on each run.
    int[] columnList = {Column.Name.getValue()};
    this.removeErrorCells(rowModelIndex, columnList);

    MdxStudyParameterBase studyParameter = this.getStudyParameterBean(rowModelIndex);

    if(!studyParameter.hasCompatibleUnits()) {

      this.addErrorCell(rowModelIndex, Column.Name.value, PARAMETER_INCOMPATIBLE_UNITS_ERROR);
    }
  }

  /**
   * Resets the Resolution cell from the continuous parameter.
   *
   * @param rowModelIndex
   * @param bean
   */
  private void resetResolutionCellValue(int rowModelIndex, final MdxStudyParameter bean) {
    // Copies the resolution from the continuous value into the cell; called when the parameter
    // reports a new resolution.
    this.getParametersTable().setCellValueAt(bean.getContinuousParameterValue().getResolution(), rowModelIndex,
      Column.Resolution.getPresentationName());
  }

  /**
   * Resets the Increment cell from the continuous parameter.
   *
   * @param rowModelIndex
   * @param bean
   */
  private void resetIncrementCellValue(int rowModelIndex, final MdxStudyParameter bean) {
    // Copies the increment from the parameter into the cell; called when the parameter reports a
    // new increment.
    this.getParametersTable().setCellValueAt(bean.getIncrementQuantity().getInput(), rowModelIndex, Column.Increment.getPresentationName());
  }

  /**
   * Gets Increment value at provided row number.
   *
   * @param rowModelIndex
   */
  private ScalarPhysicalQuantityInput getIncrementValueAt(int rowModelIndex) {
    // Cells are addressed by model row and column presentation name; the cast expects the cell to
    // hold the type that the column definitions give it.
    return (ScalarPhysicalQuantityInput) this.getParametersTable().getCellValueAt(rowModelIndex, Column.Increment.getPresentationName());
  }

  /**
   * Sets Increment value at provided row number.
   *
   * @param rowModelIndex
   */
  private void setIncrementValueAt(ScalarPhysicalQuantityInput value, int rowModelIndex) {
    this.getParametersTable().setCellValueAt(value, rowModelIndex, Column.Increment.getPresentationName());
  }

  /**
   * Gets Resolution value at provided row number.
   *
   * @param rowModelIndex
   */
  private Integer getResolutionValueAt(int rowModelIndex) {
    return (Integer) this.getParametersTable().getCellValueAt(rowModelIndex, Column.Resolution.getPresentationName());
  }

  /**
   * Sets Resolution value at provided row number.
   *
   * @param rowModelIndex
   */
  private void setResolutionValueAt(Integer value, int rowModelIndex) {
    // A null value blanks the cell, as resetParameterType does for columns that do not apply to a
    // type.
    this.getParametersTable().setCellValueAt(value, rowModelIndex, Column.Resolution.getPresentationName());
  }

  /**
   * Gets Baseline value at provided row number.
   *
   * @param rowModelIndex
   */
  protected ScalarPhysicalQuantityInput getBaselineValueAt(int rowModelIndex) {
    return (ScalarPhysicalQuantityInput) this.getParametersTable().getCellValueAt(rowModelIndex, Column.Baseline.getPresentationName());
  }

  /**
   * Sets Baseline value at provided row number.
   *
   * @param rowModelIndex
   */
  private void setBaselineValueAt(Object value, int rowModelIndex) {
    // Takes Object because the baseline cell holds a scalar input, a value with units or a File
    // depending on the row's type.
    this.getParametersTable().setCellValueAt(value, rowModelIndex, Column.Baseline.getPresentationName());
  }

  /**
   * Gets MinMaxRange value at provided row number.
   *
   * @param rowModelIndex
   */
  private BoundedScalarRange getMinMaxRangeValueAt(int rowModelIndex) {
    return (BoundedScalarRange) this.getParametersTable().getCellValueAt(rowModelIndex, Column.MinMaxRange.getPresentationName());
  }

  /**
   * Sets MinMaxRange value at provided row number.
   *
   * @param rowModelIndex
   */
  private void setMinMaxRangeValueAt(BoundedScalarRange value, int rowModelIndex) {
    this.getParametersTable().setCellValueAt(value, rowModelIndex, Column.MinMaxRange.getPresentationName());
  }

  private ArrayPhysicalQuantityInput getListValueAt(int rowModelIndex) {
    // The cast only holds for study parameter rows; file-path rows keep a collection of files in
    // this column.
    return (ArrayPhysicalQuantityInput) this.getParametersTable().getCellValueAt(rowModelIndex, Column.Values.getPresentationName());
  }

  private void setInputFileDirectoryValueAt(Object value, int rowModelIndex) {
    // The directory is stored as a plain path string, which updateDiscreteType reads back with a
    // String cast.
    this.getParametersTable().setCellValueAt(value, rowModelIndex, Column.InputFileDirectory.getPresentationName());
  }

  private void setListValueAt(Object value, int rowModelIndex) {
    this.getParametersTable().setCellValueAt(value, rowModelIndex, Column.Values.getPresentationName());
  }

  private String getTypeValueAt(int rowModelIndex) {
    // The Type cell holds the presentation name, which updateValueAt and the renderers compare
    // with the collator to decide how to handle the row.
    return (String) this.getParametersTable().getCellValueAt(rowModelIndex, Column.Type.getPresentationName());
  }

  /**
   * Calculates the resolution from the given range and increment, then corrects
   * the step so that it fits the range with that resolution.
   *
   * @param rowModelIndex
   * @param range
   * @param step
   */
  private void updateResolutionAndStep(int rowModelIndex, BoundedScalarRange range,
    ScalarPhysicalQuantityInput step, Units refUnits) {

    // Min, max and step are given the parameter's reference units so that their raw values are
    // read against the same units before the count is computed.
    DoubleWithUnits minVal = new DoubleWithUnits(range.getMin(), range.getUnits());
    minVal.setUnits(refUnits, false);

    DoubleWithUnits maxVal = new DoubleWithUnits(range.getMax(), range.getUnits());
    maxVal.setUnits(refUnits, false);

    DoubleWithUnits stepVal = new DoubleWithUnits(step.isConstantValue(), step.getUnits());
    stepVal.setUnits(refUnits, false);

    // Example: range 0 to 10 with step 3 gives resolution 5, which is written to the Resolution
    // cell.
    Integer calculatedResolution = this.calculateResolution(minVal.getRawValue(),
                             maxVal.getRawValue(), stepVal.getRawValue());
    this.setResolutionValueAt(calculatedResolution, rowModelIndex);

    // min, max values are changed, so increment/step value also needs to be corrected.
    double newStepValue = this.calculateStep(minVal.getRawValue(),
                            maxVal.getRawValue(), calculatedResolution);
    // Only rewrites the increment when it differs beyond tolerance, so a step that already fits,
    // such as 2.5, is left as typed.
    if (!isEqual(newStepValue, stepVal.getRawValue())) {

      stepVal.setRawValue(newStepValue);

      ScalarPhysicalQuantityInput cellStepValue = this.getIncrementValueAt(rowModelIndex);
      if (cellStepValue.getUnits().equals(stepVal.getUnits())) {
        // The corrected step is written in the units of the existing cell, so the user keeps the
        // units they chose.
        cellStepValue.setDefinition(Double.toString(stepVal.getValueForUnits(cellStepValue.getUnits())));
      } else {
        cellStepValue.setDefinition(Double.toString(stepVal.getValueForUnits(cellStepValue.getUnits())));
      }

      this.setIncrementValueAt(cellStepValue, rowModelIndex);
    }
  }

  private void updateContinuousType(int rowModelIndex, String columnIdentifier) {

    // Builds the set of relevant column names with an instance initializer; edits in any other
    // column, such as Type or Name, are ignored by this method.
    boolean contains = new Vector<String>() {
      {
        add(Column.Increment.getPresentationName());
        add(Column.MinMaxRange.getPresentationName());
        add(Column.Resolution.getPresentationName());
        add(Column.Baseline.getPresentationName());
      }
    }.contains(columnIdentifier);
    if (!contains)
      return;

    MdxStudyParameterBase bean = this.getStudyParameterBean(rowModelIndex);
    // File-path parameters are never continuous, so only study parameters are handled.
    if (bean instanceof MdxStudyParameter) {

      MdxStudyParameter param = (MdxStudyParameter) bean;

      // Reads every cell up front and converts it to SI so that the branches below can compare
      // values across units.
      DoubleWithUnits baseline = this.getBaselineCellValue(rowModelIndex);
      // Get in SI for further comparison.
      Double baseValueSI = baseline.getSIValue();

      ScalarPhysicalQuantityInput cellStepValue = this.getIncrementValueAt(rowModelIndex);
      Double stepSI = cellStepValue.getUnits().convertInput(cellStepValue.isConstantValue());

      BoundedScalarRange cellRangeValue = this.getMinMaxRangeValueAt(rowModelIndex);
      Double minSI = cellRangeValue.getUnits().convertInput(cellRangeValue.getMin());
      Double maxSI = cellRangeValue.getUnits().convertInput(cellRangeValue.getMax());

      // Stops quietly when any value cannot be converted, and skips validation as well.
      if (baseValueSI == null || stepSI == null || minSI == null || maxSI == null)
        return;

      Units refUnits = bean.getReferenceUnits();

      if (collator.compare(columnIdentifier, Column.Increment.getPresentationName()) == 0) {

        // A zero increment is rejected with a dialog and the cell goes back to the parameter's
        // increment; if the parameter already holds zero the edit is silently accepted. Negative
        // steps pass here and are flagged by validateContinuousType.
        if (stepSI == 0) {

          if (stepSI == param.getContinuousParameterValue().getIncrementQuantity().getSIValue())
            return;

          NeoGui.showMessageDialog(param.getStudyParameterManager().getPresentationName(),
                                   PARAMETER_INCR_VALUE_ERROR, this, JOptionPane.ERROR_MESSAGE);
          // Revert the change.
          this.setIncrementValueAt(param.getContinuousParameterValue().getIncrementQuantityInput(), rowModelIndex);

        } else {
          // In try-out mode only the cells change, and resolution and step are refitted; otherwise
          // the parameter gets the new increment, and its change event refreshes the cells through
          // ContinuousValueChangeListener.
          if (this.isTryOutMode()) {
            this.updateResolutionAndStep(rowModelIndex, cellRangeValue,
              cellStepValue, refUnits);
          } else {
            param.getContinuousParameterValue().setIncrementQuantityInput(cellStepValue);
          }
        }
      } else if (collator.compare(columnIdentifier, Column.MinMaxRange.getPresentationName()) == 0) {
        // A new range is handled like a new increment: refit in try-out mode, otherwise stored on
        // the parameter.
        if (this.isTryOutMode()) {
          this.updateResolutionAndStep(rowModelIndex, cellRangeValue,
            cellStepValue, refUnits);
        } else {
          param.getContinuousParameterValue().setBoundedScalarRange(cellRangeValue);
        }

      } else if (collator.compare(columnIdentifier, Column.Resolution.getPresentationName()) == 0) {
        Integer cellResolutionValue = this.getResolutionValueAt(rowModelIndex);

        // The reference value comes from the parameter, or in try-out mode is recomputed from the
        // cells, because nothing was stored there.
        Integer origResolution = !this.isTryOutMode() ? param.getContinuousParameterValue().getResolution() :
          calculateResolution(minSI, maxSI, stepSI);

        // An unchanged resolution ends the method early, skipping validation.
        if (Objects.equals(origResolution, cellResolutionValue))
          return;

        // Values below 2 are refused with a dialog and reverted to the reference value.
        if (cellResolutionValue < 2) {

          NeoGui.showMessageDialog(bean.getStudyParameterManager().getPresentationName(),
                                   PARAMETER_RESOLUTION_VALUE_ERROR, this, JOptionPane.ERROR_MESSAGE);
          // Revert back the change
          this.setResolutionValueAt(origResolution, rowModelIndex);

        } else {

          if (this.isTryOutMode()) {
            // In try-out mode the step follows the resolution: range 0 to 10 in SI with resolution
            // 6 gives 2.0, which is converted back to the cell's units.
            stepSI = calculateStep(minSI, maxSI, cellResolutionValue);

            cellStepValue.setDefinition(Double.toString(cellStepValue.getUnits().convertOutput(stepSI)));
            this.setIncrementValueAt(cellStepValue, rowModelIndex);

          } else {
            param.getContinuousParameterValue().setResolution(cellResolutionValue);
          }
        }
      } else if (collator.compare(columnIdentifier, Column.Baseline.getPresentationName()) == 0) {
        // The baseline cell value is stored only outside try-out mode; validation still runs
        // either way.
        if (!this.isTryOutMode()) {
          param.setBaselineQuantity(baseline);
        }
      }

      this.validateContinuousType(rowModelIndex, param);
    }
  }

  /**
   * Handle change when value type is discrete.
   *
   * @param rowModelIndex
   * @param columnIdentifier
   */
  private void updateDiscreteType(int rowModelIndex, String columnIdentifier) {

    // Dispatches on the edited column: Baseline, Values or Input File Directory; other columns
    // only re-validate.
    MdxStudyParameterBase bean = this.getStudyParameterBean(rowModelIndex);

    if (collator.compare(columnIdentifier, Column.Baseline.getPresentationName()) == 0) {
      if (!isTryOutMode()) {
        if (bean instanceof MdxStudyParameter) {
          MdxStudyParameter param = (MdxStudyParameter) bean;
          DoubleWithUnits doubleWithUnits = this.getBaselineCellValue(rowModelIndex);
          param.setBaselineQuantity(doubleWithUnits);
        } else if (bean instanceof MdxStudyFilePathParameter) {
          // For file-path rows the baseline cell holds a File.
          Object obj = this.getParametersTable().getCellValueAt(rowModelIndex, Column.Baseline.getPresentationName());
          ((MdxStudyFilePathParameter) bean).setBaselineFilePath((File) obj);
        }
      }
    } else if (collator.compare(columnIdentifier, Column.Values.getPresentationName()) == 0) {
      if (bean instanceof MdxStudyParameter) {
        MdxStudyParameter param = (MdxStudyParameter) bean;
        ArrayPhysicalQuantityInput list = (ArrayPhysicalQuantityInput) this.getParametersTable().getCellValueAt(rowModelIndex, Column.Values.getPresentationName());
        if (!isTryOutMode()) {
          param.getDiscreteParameterValue().getQuantity().setInput(list);
        }

        // The resolution shows the list size even in try-out mode, so a list of 4 values shows 4.
        this.setResolutionValueAt(list.getSize(), rowModelIndex);
      } else if (bean instanceof MdxStudyFilePathParameter) {
        MdxStudyFilePathParameter param = (MdxStudyFilePathParameter) bean;
        Collection<File> values = (Collection<File>)this.getParametersTable().getCellValueAt(rowModelIndex, Column.Values.getPresentationName());
        if (!isTryOutMode()) {
          MdxFilePathDiscreteList list = param.getFilePathDiscreteList();
          // Once the new files are stored, the baseline cell is reloaded from the list so that it
          // shows the baseline the list now reports.
          list.setValues(values);
          // On updating the discrete list, update the baseline cell
          this.getParametersTable().setCellValueAt(list.getBaselineFilePath(),
              rowModelIndex, Column.Baseline.getPresentationName());
        }
        // As for numeric lists, the resolution cell shows the number of files.
        this.setResolutionValueAt(values.size(), rowModelIndex);
      }
    } else if (collator.compare(columnIdentifier, Column.InputFileDirectory.getPresentationName()) == 0) {
      if (bean instanceof MdxStudyFilePathParameter) {
        MdxStudyFilePathParameter param = (MdxStudyFilePathParameter) bean;
        String filePath = (String)this.getParametersTable().getCellValueAt(rowModelIndex, Column.InputFileDirectory.getPresentationName());
        if (!isTryOutMode()) {
          MdxFilePathDiscreteList list = param.getFilePathDiscreteList();
          // Stores the directory path on the file list; in try-out mode the cell keeps the text
          // but nothing is stored.
          list.setInputFileDirectory(filePath);
        }
      }
    }

    // Runs for every edited column of a discrete row.
    this.validateDiscreteType(rowModelIndex, bean);
  }

  /**
   * Handle change when value type is constant.
   *
   * @param rowModelIndex
   * @param columnIdentifier
   */
  private void updateConstantType(int rowModelIndex, String columnIdentifier) {
    // Ignores which column changed: a constant row only has a baseline, which is pushed from the
    // cell unless try-out mode is on.
    MdxStudyParameterBase bean = this.getStudyParameterBean(rowModelIndex);

    if (bean instanceof MdxStudyParameter) {
      ScalarPhysicalQuantityInput baseValue = this.getBaselineValueAt(rowModelIndex);
      if (!isTryOutMode()) {
        ((MdxStudyParameter) bean).setBaselineQuantityInput(baseValue);
      }

      // Kept at 1, because a constant contributes a single value.
      this.setResolutionValueAt(1, rowModelIndex);
    }
  }

  /**
   * Creates a vector of values to represent a row in MdxParameterTable. Each
   * vector represents a row in the table model data matrix.
   */
  private static Vector<Object> createRowVector(String designName, String context, String simFileName,
    String simEffect, String type, Object refValue, Object baselineValue, BoundedScalarRange range,
    ScalarPhysicalQuantityInput step, Integer resolution, Object discreteList) {

    // Builds the row with an instance initializer; the order of the adds fixes each value's
    // position in the row.
    Vector<Object> rowData = new Vector<Object>() {
      {
        add(designName);
        add(context);
        add(simFileName);
        add(simEffect);
        add(type);
        add(refValue);
        add(baselineValue);
        add(range);
        add(step);
        add(resolution);
        add(discreteList);
      }
    };
    return rowData;
  }

  /**
   * Creates a vector of values to represent the row of the given parameter in
   * MdxParameterTable.
   *
   * @param parameter
   * @param parameterType
   */
  private Vector<Object> createParameterRowVector(MdxStudyParameterBase parameter,
                                                  ParameterType parameterType) {
    // Study parameters fill the baseline, range and increment, and the list only for discrete
    // rows; file-path parameters leave these null, and resetParameterType fills them afterwards.
    if (parameter instanceof MdxStudyParameter) {

      MdxStudyParameter studyParam = ((MdxStudyParameter) parameter);

      // A missing folder or reference simulation becomes an empty string, so those cells never
      // hold null.
      return createRowVector(
      parameter.getPresentationName() , parameter.getReferenceParameterFolder() != null ?
                                        parameter.getReferenceParameterFolder().getPresentationName() : "",
                                        parameter.getReferenceSimulation() != null ? parameter.getReferenceSimulation().getPresentationName() : "",
                                        parameter.getReferenceParameterSimulationEffect(),
                                        parameterType.getPresentationName(),
                                        parameter.getReferenceValue(),
                                        studyParam.getBaselineQuantity().getInput(),
                                        studyParam.getContinuousParameterValue().getBoundedScalarRange(),
                                        studyParam.getIncrementQuantity().getInput(),
                                        parameter.getNumberOfValues(),
                                        parameterType == ParameterType.DISCRETE ? studyParam.getDiscreteQuantity().getInput() : null);
    } else {
      return createRowVector(
      parameter.getPresentationName() , parameter.getReferenceParameterFolder() != null ?
                                        parameter.getReferenceParameterFolder().getPresentationName() : "",
                                        parameter.getReferenceSimulation() != null ? parameter.getReferenceSimulation().getPresentationName() : "",
                                        parameter.getReferenceParameterSimulationEffect(),
                                        parameterType.getPresentationName(),
                                        parameter.getReferenceValue(),
                                        null,
                                        null,
                                        null,
                                        parameter.getNumberOfValues(), null);
    }
  }

  /**
   * Built once; in the sweep helper view every type is offered, otherwise only the types the study
   * type accepts. The list is fixed on first use, so studyView must be set before makePanel.
   */
  private synchronized void initTypeComboBoxEditor() {
    if (this.typeComboEditor == null) {
      Collection<String> types = Stream.of(ParameterType.values())
        // Sweep design helper supports all types.
        .filter(t -> studyView == SWEEP_DESIGN_HELPER
          || this.aDesignStudy.getStudyType().isParameterTypeApplicable(this.aDesignStudy, t))
        .map(t -> t.toString())
        .collect(Collectors.toList());

      this.typeComboEditor = new TypeComboBoxEditor(this.getParametersTable(), types, Column.Type.getValue());
    }
  }

  /**
   * Built once, and offers only the discrete type.
   */
  private synchronized void initFilePathTypeComboBoxEditor() {
    if (this.fpTypeComboEditor == null) {
      Collection<String> types = new Vector<>();
      // FilePath Parameter should support only Discrete Parameter Type
      types.add(MdxStudyParameterBase.ParameterType.DISCRETE.getPresentationName());
      this.fpTypeComboEditor = new TypeComboBoxEditor(this.getParametersTable(), types, Column.Type.getValue());
    }
  }

  /**
   * Combo editor for the Type column that reacts to a chosen value instead of passing it through
   * updateValueAt.
   */
  private class TypeComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public TypeComboBoxEditor(MdxAbstractTable table, Collection<String> items, int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    @Override
    protected void update(int rowModelIndex, Object value) {
      // Applies the new type to the row, then hides any type-dependent column that is now locked
      // in every row.
      resetParameterType(rowModelIndex, (String)value);
      updateColumnVisibility();
    }
  }

  private TypeComboBoxEditor getTypeComboBoxEditor() {
    this.initTypeComboBoxEditor();
    return this.typeComboEditor;
  }

  private TypeComboBoxEditor getFilePathTypeComboBoxEditor() {
    this.initFilePathTypeComboBoxEditor();
    return this.fpTypeComboEditor;
  }

  /**
   * Starts with no items; each row's options are filled from its parameter when the cell is
   * rendered.
   */
  private DiscreteValueComboBoxEditor getDiscreteValueComboBoxEditor() {
    if (this.discreteValueComboBoxEditor == null) {
      ArrayList<DoubleWithUnits> discreteValues = new ArrayList<>();
      this.discreteValueComboBoxEditor = new DiscreteValueComboBoxEditor(this.getParametersTable(), discreteValues, Column.Baseline.getValue());
    }
    return this.discreteValueComboBoxEditor;
  }

  private DiscreteFileListObjectSelectorEditor getDiscreteFileListObjectSelectorRenderer() {
    if (this.discreteFileListObjectSelectorRenderer == null) {
      // This shared instance renders only and does not listen to selections.
      this.discreteFileListObjectSelectorRenderer = new DiscreteFileListObjectSelectorEditor(false);
    }
    return this.discreteFileListObjectSelectorRenderer;
  }

  private DiscreteFileListObjectSelectorEditor getNewDiscreteFileListObjectSelectorEditor() {
    // Editors get a fresh instance each time, built in editing mode so that it listens to
    // selection changes.
    return new DiscreteFileListObjectSelectorEditor(true);
  }

  private MdxParameterTableFileEditor getMdxParameterTableFileEditor() {
    if (parameterTableFileEditor == null) {
      // Gets the panel itself along with the project, and the default listener so that finished
      // edits reach updateValueAt.
      parameterTableFileEditor = new MdxParameterTableFileEditor(aDesignStudy.getMdxProject(), this);
      parameterTableFileEditor.addCellEditorListener(this.createDefaultCellEditorListener());
    }
    return parameterTableFileEditor;
  }

  private MdxInputFileDirectoryTableFileEditor getMdxInputFileDirectoryTableFileEditor() {
    if (inputFileDirTableFileEditor == null) {
      inputFileDirTableFileEditor = new MdxInputFileDirectoryTableFileEditor(aDesignStudy.getMdxProject());
      inputFileDirTableFileEditor.addCellEditorListener(this.createDefaultCellEditorListener());
    }
    return inputFileDirTableFileEditor;
  }


  /**
   * Combo shown in the Baseline column of discrete study parameter rows; it offers the values of
   * that parameter's discrete list.
   */
  private class DiscreteValueComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public DiscreteValueComboBoxEditor(MdxAbstractTable table, Collection<DoubleWithUnits> items, int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    @Override
    protected void update(int rowModelIndex, Object value) {
      // Writes the chosen value straight to the parameter's discrete baseline, without going
      // through updateValueAt.
      MdxStudyParameterBase bean = getStudyParameterBean(rowModelIndex);
      if (bean instanceof MdxStudyParameter) {
        ((MdxStudyParameter)bean).getDiscreteParameterValue().setBaselineQuantityInput((DoubleWithUnits)value);
      }
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // Only the baseline column shows the discrete values.
      int baselineColViewIndex = getParametersTable().convertColumnIndexToView(Column.Baseline.getValue());
      // The view index of the Baseline column is compared, because the user may have moved or
      // hidden columns.
      if (column == baselineColViewIndex) {
        TableCellEditor cellEditor = getParametersTable().getCellEditor(row, baselineColViewIndex);
        // Refresh the combo box options from the parameter's discrete values.
        if (cellEditor instanceof MdxParametersPanel.DiscreteValueComboBoxEditor) {
          // Each render reloads the options from the parameter, so the combo lists the current
          // discrete values for that row.
          updateDiscreteValueComboBoxOptions(row, (DiscreteValueComboBoxEditor)cellEditor);
        }
      }

      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
  }

  /**
   * Shows a file-path parameter's file list in an object selector; in editing mode a new selection
   * becomes the list's baseline file, and the returned editor value is not used for that.
   */
  private class DiscreteFileListObjectSelectorEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer {
    private boolean isEditor;
    private ObjectSelectorField selector;
    /**
     * Holds the list of the last row the component was built for, and the selection listener
     * writes to that list.
     */
    private MdxFilePathDiscreteList list = null;

    public DiscreteFileListObjectSelectorEditor(boolean isEditor) {
      this.isEditor = isEditor;
    }

    @Override
    public Object getCellEditorValue() {
      return null;
    }

    /**
     * The selector is built once per instance, and only its descriptor changes from row to row.
     */
    private ObjectSelectorField getSelector(SelectorDescriptor desc) {
      if (this.selector == null) {
        this.selector = new ObjectSelectorField();
        selector.setCompact(true);
        selector.changeBackgroundColor(Color.white);
        if (this.isEditor) {//if this is the editable case, listen for updates to the selection
          selector.addSelectionListener(new SelectionListener() {
            @Override
            public void selectionChanged(SelectionEvent ev) {
              // Turns the selected items into project objects and takes the file path of the first
              // one that is a file path property.
              Optional<File> file = selector.getSelected().stream()
                .map(s -> SelectorUtils.createObject(aDesignStudy.getMdxProject(), s))
                .filter(FilePathProperty.class::isInstance)
                .map(FilePathProperty.class::cast)
                .map(FilePathProperty::getFilePath)
                .map(File::new)
                .findFirst();
              // The baseline is only set when a file was found and differs from the current
              // baseline, so selecting the same file again does nothing.
              if ((list != null) && (file.isPresent()) && (!list.getBaselineFilePath().equals(file.get()))) {
                list.setBaselineFilePath(file.get());
              }
            }
          });
        }
      }
      this.selector.setModelDescriptor(desc);
      return this.selector;
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value,
        boolean isSelected, int row, int column) {
      // The row is converted to its model index before the parameter is looked up, so sorting does
      // not change which parameter a row shows.
      return this.getObjectSelectorEditor(table.convertRowIndexToModel(row));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      return this.getObjectSelectorEditor(table.convertRowIndexToModel(row));
    }

    private Component getObjectSelectorEditor(int rowModelIndex) {
      MdxStudyParameterBase bean = getStudyParameterBean(rowModelIndex);
      if (bean instanceof MdxStudyFilePathParameter) {
        MdxStudyFilePathParameter param = (MdxStudyFilePathParameter) bean;
        this.list = param.getFilePathDiscreteList();
      }
      if (this.list != null) {
        // Single required selection, preselecting the list entry that matches the baseline file
        // name, with the list itself as context.
        SelectorDescriptor descriptor = new SelectorDescriptor.Builder(aDesignStudy.getMdxProject(), FilterModel.MdxFilePathDiscreteListFilterModel)
          .selectionType(ModelDescriptor.SelectionType.SingleRequired)
          .selected(list.getFilePathFor(list.getBaselineFilePath().getName()))
          .context(new CsoKeyProvider[] { list })
          .build();

        return this.getSelector(descriptor);
      } else {
        // Used when no file list has been assigned to this instance yet.
        return getParametersTable().getDefaultTableCellRenderer();
      }
    }

  }

  /**
   * Gives the baseline cell as a value with units: a scalar input is converted from its constant
   * value and units, a value with units is returned as is, and anything else, such as a File or an
   * empty cell, gives null.
   */
  DoubleWithUnits getBaselineCellValue(int rowModelIndex) {
    DoubleWithUnits doubleWithUnits = null;
    Object obj = this.getParametersTable().getCellValueAt(rowModelIndex, Column.Baseline.getPresentationName());
    if (obj instanceof ScalarPhysicalQuantityInput) {
      ScalarPhysicalQuantityInput cellBaselineValue = (ScalarPhysicalQuantityInput) obj;
      double value = cellBaselineValue.isConstantValue();
      Units units = cellBaselineValue.getUnits();
      doubleWithUnits = new DoubleWithUnits(value,units);
    } else if (obj instanceof DoubleWithUnits) {
      doubleWithUnits = (DoubleWithUnits) obj;
    }
    return doubleWithUnits;
  }

  private void updateDiscreteValueComboBoxOptions(int viewRowIndex, DiscreteValueComboBoxEditor comboBoxEditor) {
    // Takes a view row index and converts it to a model row before the parameter is looked up.
    MdxStudyParameterBase bean = getStudyParameterBean(getParametersTable().convertRowIndexToModel(viewRowIndex));
    if (bean instanceof MdxStudyParameter) {
      Collection<DoubleWithUnits> quantities = ((MdxStudyParameter)bean).getDiscreteParameterValue().getQuantities();
      DoubleWithUnits doubleWithUnits = ((MdxStudyParameter)bean).getDiscreteParameterValue().getBaselineQuantityInput();
      if (comboBoxEditor != null) {
        // The items and the selected baseline are set for this view row only.
        comboBoxEditor.setItems(viewRowIndex, quantities, doubleWithUnits);
      }
    }
  }

  /**
   * Creates MdxParametersTable model. This is an abstract extension class that
   * imposes a uniform definition of the table model data storage.
   */
  public static class MdxParametersTableModel extends MdxAbstractTableModel {

    /**
     * An enumeration of each column that is rendered.
     *
     */
    public static enum Column implements Localizable {
      /**
       * Each number is the model column index and also the slot in the name and tooltip arrays, so
       * the numbers must run from 0 with no gaps.
       */
      @StarField(value = "Name") Name(0, MdxConstants.TOOLTIP_PARAMETER_NAME),
      @StarField(value = "Context") Context(1, MdxConstants.TOOLTIP_PARAMETER_CONTEXT),
      @StarField(value = "Simulation") Simulation(2, MdxConstants.TOOLTIP_REFERENCE_SIMULATION),
      @StarField(value = "Simulation Effect") SimEffect(3, MdxConstants.TOOLTIP_PARAMETER_SIM_EFFECT),
      @StarField(value = "Parameter Type") Type(4, TOOLTIP_PARAMETER_TYPE),
      @StarField(value = "Reference Value") ReferenceValue(5, MdxConstants.TOOLTIP_PARAMETER_REFERENCEVALUE),
      @StarField(value = "Baseline Value") Baseline(6, MdxConstants.TOOLTIP_PARAMETER_BASELINEVALUE),
      @StarField(value = "Range") MinMaxRange(7, TOOLTIP_PARAMETER_RANGE),
      @StarField(value = "Increment") Increment(8, TOOLTIP_PARAMETER_INCREMENT),
      @StarField(value = "Resolution") Resolution(9, TOOLTIP_PARAMETER_RESOLUTION),
      @StarField(value = "Input File Directory") InputFileDirectory(10, TOOLTIP_INPUT_FILE_DIRECTORY),
      @StarField(value = "Values") Values(11, TOOLTIP_PARAMETER_LIST);

      private final int value;
      /**
       * Looked up from the constant name; all collator comparisons in the panel match cells and
       * columns against this text.
       */
      private final String presentationName = Localizer.getField(name());
      private final String tooltip;

      Column(int value, String tooltip) {
        this.value = value;
        this.tooltip = tooltip;
      }

      public int getValue() {
        return value;
      }

      /**
       * Linear lookup; a number with no matching column throws instead of returning null.
       */
      public static Column getColumn(int value) {
        for (Column column : values()) {
          if (column.value == value)
            return column;
        }
        throw new IllegalArgumentException(String.format(
          MdxAbstractTableModel.COLUMN_VALUE_ERROR_MSG, value));
      }

      public String getPresentationName() {
        return presentationName;
      }

      public String getTooltipText() {
        return tooltip;
      }
    }

    /**
     * Placeholder row used as the model's initial data, with the prompt text in the Simulation
     * column and resolution 0.
     */
    Vector<Object> defaultRow = createRowVector("", "", PARAMETERPANEL_SELECT_SIMFILE_STR,
                                                "", "", null, null, null, null, 0, null);

    final Object[][] dataMatrix = new Object[][] { defaultRow.toArray() };

    @Override
    public int getColumnCount() {
      return MdxParametersTableModel.Column.values().length;
    }

    @Override
    public String getColumnName(int index) {
      return Column.getColumn(index).getPresentationName();
    }

    @Override
    protected String[] requestColumnNamesArray() {
      String[] colNames = new String[getColumnCount()];
      for (MdxParametersTableModel.Column column : MdxParametersTableModel.Column.values())
        colNames[column.getValue()] = column.getPresentationName();
      return colNames;
    }

    @Override
    public Object[][] requestDataArray() {
      return dataMatrix;
    }

    @Override
    protected Vector<String> requestColumnNamesVector() {
      return convertToTypedVector(requestColumnNamesArray());
    }

    @Override
    protected Vector<Vector<Object>> requestDataVector() {
      return convertToVector(dataMatrix);
    }

    @Override
    protected String[] getHeaderToolTips() {
      String[] tooltips = new String[getColumnCount()];
      for (Column column : MdxParametersTableModel.Column.values()) {
        tooltips[column.getValue()] = column.getTooltipText();
      }
      return tooltips;
    }


    @Override
    public Class<?> getColumnClass(int col) {
      // The Baseline, Input File Directory and Values columns hold different kinds of object
      // depending on the row's type, so the superclass decides their class.
      if (col == Column.Name.getValue() ||
          col == Column.Context.getValue() ||
          col == Column.Simulation.getValue() ||
          col == Column.SimEffect.getValue() ||
          col == Column.Type.getValue()) {
        return String.class;
      } else if (col == Column.ReferenceValue.getValue() ||
                 col == Column.Increment.getValue()) {
        return ScalarPhysicalQuantityInput.class;
      } else if (col == Column.MinMaxRange.getValue()) {
        return BoundedScalarRange.class;
      } else if (col == Column.Resolution.getValue()) {
        return Integer.class;
      }
      return super.getColumnClass(col);
    }

    @Override
    public RowSorter<? extends TableModel> getCustomRowSorter() {
      TableRowSorter<MdxAbstractTableModel> rowSorter = new TableRowSorter<MdxAbstractTableModel>(this) {
        public boolean isSortable(int col) {
          // Only the text columns, Resolution and Input File Directory can be sorted; the quantity
          // and range columns cannot.
          if (col == MdxParametersTableModel.Column.Name.getValue() ||
            col == MdxParametersTableModel.Column.Context.getValue() ||
            col == MdxParametersTableModel.Column.Simulation.getValue() ||
            col == MdxParametersTableModel.Column.SimEffect.getValue() ||
            col == MdxParametersTableModel.Column.Type.getValue() ||
            col == MdxParametersTableModel.Column.Resolution.getValue() ||
            col == MdxParametersTableModel.Column.InputFileDirectory.getValue())
            return true;
          else {
            return false;
          }
        }
      };

      // The model's comparators are attached before the sorter is returned.
      setColumnComparators(rowSorter);
      return rowSorter;
    }
  }

  /**
   * Factory methods that subclasses can override; makePanel calls them in this order.
   */
  protected MdxAbstractTableModel createTableModel() {
    return new MdxParametersTableModel();
  }

  protected MdxAbstractTable createTable(MdxAbstractTableModel tableModel) {
    MdxAbstractTable table = new MdxAbstractTable(tableModel) {

      @Override
      public boolean isCellEditable(int viewRowIndex, int viewColumnIndex) {
        // Negative indices, as from a click outside any row, are never editable; otherwise the
        // model decides using model indices, so the locks follow the rows when they are sorted.
        if (viewRowIndex > -1 && viewColumnIndex > -1) {
          int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
          int modelRowIndex = convertRowIndexToModel(viewRowIndex);
          if (((MdxAbstractTableModel) super.getModel()).isThisCellEditable(modelRowIndex, modelColumnIndex))
            return true;
        }
        return false;
      }

      // Every editor type gets the panel's default listener, so each finished edit ends in
      // updateValueAt.
      protected CellEditorListener arrayValueCellEditorListener() {
        return MdxParametersPanel.this.createDefaultCellEditorListener();
      }

      protected CellEditorListener quantityCellEditorListener() {
        return MdxParametersPanel.this.createDefaultCellEditorListener();
      }

      protected CellEditorListener integerCellEditorListener() {
        return MdxParametersPanel.this.createDefaultCellEditorListener();
      }

      protected CellEditorListener textTableCellEditorListener() {
        return MdxParametersPanel.this.createDefaultCellEditorListener();
      }

      protected CellEditorListener boundedScalarRangeCellEditorListener() {
        return MdxParametersPanel.this.createDefaultCellEditorListener();
      }

      protected void setColumnDefinitions() {
        this.setColumnDefinition(Column.Name.getPresentationName(),
                                 String.class,
                                 this.getDefaultTableCellRenderer(),
                                 null);

        this.setColumnDefinition(Column.Context.getPresentationName(),
                                 String.class,
                                 this.getDefaultTableCellRenderer(),
                                 null);

        this.setColumnDefinition(Column.Simulation.getPresentationName(),
                                 String.class,
                                 this.getDefaultTableCellRenderer(),
                                 null);

        this.setColumnDefinition(Column.SimEffect.getPresentationName(),
                                 String.class,
                                 this.getDefaultTableCellRenderer(),
                                 null);

        // The Type combo serves as both renderer and editor; this call also builds it, which reads
        // studyView and the study.
        this.setColumnDefinition(Column.Type.getPresentationName(),
                                 String.class,
                                 MdxParametersPanel.this.getTypeComboBoxEditor(),
                                 MdxParametersPanel.this.getTypeComboBoxEditor());
        // Set width smaller than others.
        this.getColumnExt(Column.Type.getPresentationName()).setPreferredWidth(100);

        this.setColumnDefinition(Column.ReferenceValue.getPresentationName(),
                                 ScalarPhysicalQuantityInput.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.quantityValueCellEditor);

        this.setColumnDefinition(Column.Baseline.getPresentationName(),
                                 ScalarPhysicalQuantityInput.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.quantityValueCellEditor);

        this.setColumnDefinition(Column.MinMaxRange.getPresentationName(),
                                 BoundedScalarRange.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.boundedScalarRangeCellEditor);
        // Set width smaller than others.
        this.getColumnExt(Column.MinMaxRange.getPresentationName()).setPreferredWidth(100);

        this.setColumnDefinition(Column.Increment.getPresentationName(),
                                 ScalarPhysicalQuantityInput.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.quantityValueCellEditor);

        this.setColumnDefinition(Column.Resolution.getPresentationName(),
                                 Integer.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.integerTableCellEditor);

        this.setColumnDefinition(Column.InputFileDirectory.getPresentationName(),
                                 String.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.textTableCellEditor);

        this.setColumnDefinition(Column.Values.getPresentationName(),
                                 ArrayPhysicalQuantityInput.class,
                                 this.getDefaultTableCellRenderer(),
                                 this.arrayQuantityCellEditor);
        // Caps the Values column so long lists do not crowd out the others.
        this.getColumnExt(Column.Values.getPresentationName()).setMaxWidth(250);
      }

      @Override
      public TableCellRenderer getCellRenderer(int viewRowIndex, int viewColumnIndex) {
        // Chooses by column name and row parameter: the discrete baseline gets a combo or file
        // selector when the baseline is editable, file-path rows get file editors in Values and
        // Input File Directory, and Type gets the combo for the row's kind.
        String columnIdentifier = getParametersTable().getColumnName(viewColumnIndex);
        MdxStudyParameterBase bean = getStudyParameterBean(convertRowIndexToModel(viewRowIndex));

        if (canEditBaseline() && collator.compare(columnIdentifier, Column.Baseline.getPresentationName()) == 0) {
          // Render combo box to show list of values.
          String typeStr = getTypeValueAt(convertRowIndexToModel(viewRowIndex));
          if (collator.compare(typeStr, ParameterType.DISCRETE.getPresentationName()) == 0) {
            if (bean instanceof MdxStudyFilePathParameter) {
              return getDiscreteFileListObjectSelectorRenderer();
            } else {
              return getDiscreteValueComboBoxEditor();
            }
          }
        }
        if (collator.compare(columnIdentifier, Column.Values.getPresentationName()) == 0) {
          if (bean instanceof MdxStudyFilePathParameter) {
            return getMdxParameterTableFileEditor();
          }
        } else if (collator.compare(columnIdentifier, Column.InputFileDirectory.getPresentationName()) == 0) {
          if (bean instanceof MdxStudyFilePathParameter) {
            return getMdxInputFileDirectoryTableFileEditor();
          }
        } else if (collator.compare(columnIdentifier, Column.Type.getPresentationName()) == 0) {
          if (bean instanceof MdxStudyFilePathParameter) {
            return getFilePathTypeComboBoxEditor();
          } else {
            return getTypeComboBoxEditor();
          }
        }

        // All other cells use the renderer set up by the column definitions.
        return super.getCellRenderer(viewRowIndex, viewColumnIndex);
      }

      @Override
      public TableCellEditor getCellEditor(int viewRowIndex, int viewColumnIndex) {
        // Mirrors getCellRenderer, but the file selector is a new editing instance each time and
        // non-file Values cells use the array quantity editor.
        String columnIdentifier = getParametersTable().getColumnName(viewColumnIndex);
        MdxStudyParameterBase bean = getStudyParameterBean(convertRowIndexToModel(viewRowIndex));

        if (canEditBaseline() && collator.compare(columnIdentifier, Column.Baseline.getPresentationName()) == 0) {
          // Render combo box to show list of values.
          String typeStr = getTypeValueAt(convertRowIndexToModel(viewRowIndex));

          if (collator.compare(typeStr, ParameterType.DISCRETE.getPresentationName()) == 0) {
            if (bean instanceof MdxStudyFilePathParameter) {
              return getNewDiscreteFileListObjectSelectorEditor();
            } else {
              return getDiscreteValueComboBoxEditor();
            }
          }
        }
        if (collator.compare(columnIdentifier, Column.Values.getPresentationName()) == 0) {
          if (bean instanceof MdxStudyFilePathParameter) {
            return getMdxParameterTableFileEditor();
          } else {
            return this.arrayQuantityCellEditor;
          }
        } else if (collator.compare(columnIdentifier, Column.InputFileDirectory.getPresentationName()) == 0) {
          if (bean instanceof MdxStudyFilePathParameter) {
            return getMdxInputFileDirectoryTableFileEditor();
          }
        } else if (collator.compare(columnIdentifier, Column.Type.getPresentationName()) == 0) {
          if (bean instanceof MdxStudyFilePathParameter) {
            return getFilePathTypeComboBoxEditor();
          } else {
            return getTypeComboBoxEditor();
          }
        }

        // Input File Directory cells of non-file rows, like all other cells, fall through to the
        // column's default editor.
        return super.getCellEditor(viewRowIndex, viewColumnIndex);
      }
    };

    return table;
  }

  private void setColumnVisibility(String columnName, boolean visibleFlag) {
    // Columns are shown or hidden by presentation name.
    if (visibleFlag) {
      this.table.showColumn(columnName);
    } else {
      this.table.hideColumn(columnName);
    }
  }

  /**
   * Shows or hides columns depending on the study and its parameters.
   */
  protected void applyColumnFilters() {
    // The Simulation column appears only with more than one reference simulation file, and Context
    // only when one simulation has parameters from several folders; Increment, Resolution and
    // Baseline follow what the study type allows.
    HashMap<String, Set<String>> contextMap = createParameterContextMap();
    this.setColumnVisibility(Column.Simulation.getPresentationName(), contextMap.size() > 1);
    this.setColumnVisibility(Column.Context.getPresentationName(),
      this.includeContextColumn(contextMap));
    this.setColumnVisibility(Column.Increment.getPresentationName(), this.canEditIncrement());
    this.setColumnVisibility(Column.Resolution.getPresentationName(), this.canEditResolution());
    this.setColumnVisibility(Column.Baseline.getPresentationName(), this.canEditBaseline());
  }

  /**
   * Method for updating MdxParametersTableModel.
   *
   * @param parameters
   *            The collection of Parameters that are associated with the design study.
   */
  protected void updateTableModel(Collection<MdxStudyParameterBase> parameters) {
    // Rows are inserted from model index 0 upward, one per parameter that does not throw.
    int modelRowIndex = 0;

    // The whole lock set is cleared, because row indices are reused for the new parameters.
    this.getTableModel().getDataCellsSubSet().clear();

    // Also detaches the listeners from the parameters that were shown before.
    this.resetRowToParametersMap();

    for (MdxStudyParameterBase parameter : parameters) {
      try {
        // In the sweep design helper, study parameters are shown as continuous whatever their
        // stored type, while file-path parameters keep theirs.
        ParameterType parameterType = parameter.getParameterType();
        // Sweep design helper shows study parameters as continuous.
        if (studyView == SWEEP_DESIGN_HELPER &&
          parameter instanceof MdxStudyParameter) {
          parameterType = ParameterType.CONTINUOUS;
        }

        String selectedType = parameterType.getPresentationName();

        Vector<Object> rowData = createParameterRowVector(parameter, parameterType);

        // Read-only column.
        getTableModel().getDataCellsSubSet().addElement(modelRowIndex, Column.Name.getValue());

        // Read-only column.
        getTableModel().getDataCellsSubSet().addElement(modelRowIndex, Column.Context.getValue());

        // Read-only column.
        getTableModel().getDataCellsSubSet().addElement(modelRowIndex, Column.Simulation.getValue());

        // Read-only column.
        getTableModel().getDataCellsSubSet().addElement(modelRowIndex, Column.SimEffect.getValue());

        // Read-only column.
        getTableModel().getDataCellsSubSet().addElement(modelRowIndex, Column.ReferenceValue.getValue());

        // The mapping must exist before resetParameterType runs, because it looks the parameter up
        // by row.
        this.setParameterToRow(modelRowIndex ,parameter);

        getTableModel().insertRow(modelRowIndex, rowData);
        // Applies the type's locks, values and validation to the row just inserted.
        this.resetParameterType(modelRowIndex, selectedType);

        modelRowIndex++;


        // Listeners are added only after the row is set up, so that later parameter changes
        // refresh this row.
        if (parameter instanceof MdxStudyParameter) {
          ((MdxStudyParameter) parameter).getContinuousParameterValue().addPropertyChangeListener(continuousValueChangeListener);
          ((MdxStudyParameter) parameter).getDiscreteParameterValue().addPropertyChangeListener(discreteValueChangeListener);
        } else if (parameter instanceof MdxStudyFilePathParameter) {
          ((MdxStudyFilePathParameter) parameter).getFilePathDiscreteList().addPropertyChangeListener(discreteValueChangeListener);
        }

      } catch (Exception e) {
        // A parameter that throws is printed and skipped, and the loop continues with the next
        // one.
        e.printStackTrace();
      }
    }

    // Study-level filters go first; updateColumnVisibility then hides type-dependent columns that
    // are locked in every row.
    this.applyColumnFilters();
    this.updateColumnVisibility();
    getTableModel().fireTableDataChanged();
  }

  /**
   * Store the modified table value into backend bean of data model. This gets
   * executed on each cell edit happens in the table.
   *
   * @param rowViewIndex
   * @param columnViewIndex
   */
  protected void updateValueAt(int rowViewIndex, int columnViewIndex) {

    // Negative indices, as from a click outside the table's cells, are ignored.
    if (rowViewIndex < 0 || columnViewIndex < 0)
      return;

    // Converts the row to its model index, because the helpers and the row map use model indices.
    int modelRowIndex = this.getParametersTable().convertRowIndexToModel(rowViewIndex);

    String columnIdentifier = this.getParametersTable().getColumnName(columnViewIndex);

    // Get the value type.
    String typeStr = this.getTypeValueAt(modelRowIndex);

    // Dispatches on the Type cell text; a text that matches none of the three types is not stored
    // anywhere, and the table is only repainted.
    if (collator.compare(typeStr, ParameterType.CONTINUOUS.getPresentationName()) == 0) {
      this.updateContinuousType(modelRowIndex, columnIdentifier);
    } else if (collator.compare(typeStr, ParameterType.CONSTANT.getPresentationName()) == 0) {
      this.updateConstantType(modelRowIndex, columnIdentifier);
    } else if (collator.compare(typeStr, ParameterType.DISCRETE.getPresentationName()) == 0) {
      this.updateDiscreteType(modelRowIndex, columnIdentifier);
    }

    this.getParametersTable().repaint();
  }

  private void updateVisibility(Column col) {
    // A column is hidden when ContainsAll reports it locked for all getRowCount() rows; for
    // example, when every row is constant, Increment and Range disappear.
    this.setColumnVisibility(col.getPresentationName(), !getTableModel().getDataCellsSubSet()
        .ContainsAll(col.getValue(), getTableModel().getRowCount()));
  }

  private void updateColumnVisibility() {
    updateVisibility(Column.Baseline);
    updateVisibility(Column.MinMaxRange);
    updateVisibility(Column.Increment);
    updateVisibility(Column.Resolution);
    updateVisibility(Column.InputFileDirectory);
    updateVisibility(Column.Values);
  }

  private class ContinuousValueChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

      // Only increment and resolution changes are handled; other properties of the continuous
      // value are ignored.
      if (evt.getPropertyName().equals("IncrementQuantity") ||
        evt.getPropertyName().equals("Resolution")) {

        MdxContinuousParameterValue val = (MdxContinuousParameterValue) evt.getSource();
        if (val != null) {

          MdxStudyParameter param = val.getStudyParameter();

          if (param == null)
            return;

          // Events from parameters that are not shown give -1 and are ignored.
          int row = getRowFromParameter(param);

          if (row > -1) {
            if (evt.getPropertyName().equals("IncrementQuantity")) {
              resetIncrementCellValue(row, param);
            } else {
              resetResolutionCellValue(row, param);
            }

            // After the cell is refreshed the row is validated again, including its units.
            validateContinuousType(row, param);
            validateUnits(row);
          }
        }
      }
    }
  }

  private class DiscreteValueChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

      MdxStudyParameterBase param = null;

      // Handles both a discrete value's quantity change and a file list's baseline change; other
      // property names leave the parameter null and are ignored.
      if (evt.getPropertyName().equals("Quantity")) {

        MdxDiscreteParameterValue val = (MdxDiscreteParameterValue) evt.getSource();
        if (val != null) {
          param = val.getStudyParameter();
        }

      } else if (evt.getPropertyName().equals(MdxFilePathDiscreteList.getBaselinePropertyTag())) {

        MdxFilePathDiscreteList list = (MdxFilePathDiscreteList) evt.getSource();
        if (list != null) {
          param = list.getStudyParameter();
        }
      }

      if (param == null)
        return;

      int row = getRowFromParameter(param);

      if (row > -1) {
        // Reloads all of the row's discrete cells from the parameter, then re-checks the list
        // size.
        resetDiscreteValues(param, row);
        validateDiscreteType(row, param);
      }
    }
  }


  /**
   * Builder for MdxParametersPanel
   */
  @Internal
  public static class Builder {

    /**
     * Collects the study and view type for build; the view type defaults to the study input
     * parameters view.
     */
    private MdxDesignStudy designStudy = null;
    private StudyDataViewType studyView = STUDY_INPUT_PARAMETERS;

    public Builder(MdxDesignStudy designStudy) {
      this.designStudy = designStudy;
    }

    public Builder studyViewType(StudyDataViewType studyView) {
      this.studyView = studyView;
      return this;
    }

    public MdxParametersPanel build() {
      MdxParametersPanel parametersPanel = null;
      if (this.designStudy != null) {
        // The study type supplies the panel, so its own panel subclass can be returned. View type
        // and try-out mode are set before makePanel because building the rows reads both. Without
        // a study, build returns null.
        parametersPanel = this.designStudy.getStudyType().createParametersPanel(this.designStudy);
        parametersPanel.setStudyViewType(this.studyView);

        if (this.studyView == SWEEP_DESIGN_HELPER) {
          parametersPanel.setTryOutMode(true);
        }

        parametersPanel.makePanel();
      }
      return parametersPanel;
    }

  }
}
