/*
 * Shows a read-only table that compares, for each design used to fit the active surrogate, the
 * actual response value with the surrogate's predicted value, along with the plain,
 * cross-validation and PRESS residuals. updateTableModel rebuilds everything: it clears the row
 * state, installs a new row sorter and, when the surrogate is computed, lets addRows fill
 * rowDataVector and the parallel designs list, so that row i of one matches entry i of the other.
 * Surrogate property changes trigger these rebuilds. Design selection flows both ways between the
 * table and the view through two listeners, and one of them is switched off while the table pushes
 * its own selection. Methods that touch the shared row state synchronize on the panel.
 */
package star.mdx.ui.tables;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.action.BoundAction;
import org.openide.util.WeakListeners;

import star.annotation.Internal;
import star.base.neo.DoubleVector;
import star.base.neo.Localizable;
import star.common.DoubleWithUnits;
import star.common.ScalarPhysicalQuantityInput;
import star.common.Units;
import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignReport;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxStudyResponse;
import star.mdx.MdxSurrogate;
import star.mdx.ui.MdxProjectView;
import star.mdx.ui.MdxSurrogateResidualView;
import star.vis.EdtUtils;
import star.vis.VisRegistry;

/**
 * MdxSurrogateResidualTablePanel creates a MdxSurrogateResidualTablePanel view in MDX Design Study.
 *
 */
public class MdxSurrogateResidualTablePanel extends MdxBasicPanel {

  /**
   * Header tooltips, looked up once through the localizer and handed to the Column constants so
   * each column carries its own tooltip text.
   */
  @StarField("Design Index")
  protected static final String TOOLTIP_DESIGN_INDEX = Localizer.getField("TOOLTIP_DESIGN_INDEX");
  @StarField("Name")
  protected static final String TOOLTIP_DESIGN_NAME = Localizer.getField("TOOLTIP_DESIGN_NAME");
  @StarField("Actual Response Value")
  protected static final String TOOLTIP_ACTUAL_VALUE = Localizer.getField("TOOLTIP_ACTUAL_VALUE");
  @StarField("Predicted Response Value")
  protected static final String TOOLTIP_PREDICTED_VALUE = Localizer.getField("TOOLTIP_PREDICTED_VALUE");
  @StarField("Residual Value")
  protected static final String TOOLTIP_RESIDUAL = Localizer.getField("TOOLTIP_RESIDUAL");
  @StarField("Cross Validation Residual")
  protected static final String TOOLTIP_CROSSV_RES = Localizer.getField("TOOLTIP_CROSSV_RES");
  @StarField("PRESS Residual")
  protected static final String TOOLTIP_PRESS_RES = Localizer.getField("TOOLTIP_PRESS_RES");

  /**
   * Localized text used both as the command and as the display name of the state action built by
   * createSelectedSurrogateAction.
   */
  @StarField("Selected Surrogate")
  private static final String SELECTED_SURROGAGE_ACTION_COMMAND = Localizer.getField("SELECTED_SURROGAGE_ACTION_COMMAND");

  /**
   * MdxSurrogateResidualTablePanel Table 
   */
  private MdxSurrogateResidualTable table;

  /**
   * MdxSurrogateResidualTablePanel Table Model 
   */
  private MdxSurrogateResidualTableModel tableModel;

  /**
   * MdxSurrogateResidualView that created this MdxSurrogateResidualTablePanel
   */
  private MdxSurrogateResidualView surrogateView;

  /**
   * Designs in model-row order, filled by addRows in step with rowDataVector; getDesign and
   * getDesignRow rely on the two staying aligned index for index.
   */
  private Vector<MdxDesign> designs = new Vector<MdxDesign>();

  /**
   * Kept so that close can detach from the active surrogate the same listener instance that
   * addSurrogateListeners attached.
   */
  private PropertyChangeListener surrogatePropertyChangeListener = null;

  /**
   * Receives headless-node changes from the project view; its active flag lets the panel mute it
   * while it is changing the view's selection itself.
   */
  private DesignSelectionChangeListener designSelectionChangeListener = new DesignSelectionChangeListener();

  /**
   * Creates a MdxSurrogateResidualTablePanel
   * 
   * @param surrogateView MdxSurrogateResidualView that created this MdxSurrogateResidualTablePanel
   */
  public MdxSurrogateResidualTablePanel(MdxSurrogateResidualView surrogateView) {
    // The view must be set first, because the table model's column names and every later step read
    // the active surrogate through it.
    this.surrogateView = surrogateView;

    // The model must exist before the table, because the table is built around it and takes its
    // header tooltips from it.
    tableModel = new MdxSurrogateResidualTableModel();
    table = new MdxSurrogateResidualTable(tableModel);
    table.setHeaderToolTips(tableModel.getHeaderToolTips());

    add(table.getScrollView(), BorderLayout.CENTER);
    // Listening on the project view keeps the table's highlighted rows in step with design
    // selection made elsewhere.
    MdxProjectView pView = (MdxProjectView) surrogateView.getRootProcessObject().getRootProcessNode().getRootObjectView();
    pView.addHeadlessNodeListener(designSelectionChangeListener);

    // Listeners are attached before the first fill, so a surrogate change that arrives during
    // construction still triggers a rebuild.
    addSurrogateListeners();
    updateTableModel();
  }

  public void close(boolean invokeLater) {
    // Muted first, so that a selection event arriving during teardown is ignored instead of
    // touching a view that is about to be released.
    designSelectionChangeListener.setActive(false);

    if (surrogateView != null) {
      MdxProjectView pView = (MdxProjectView) surrogateView.getRootProcessObject().getRootProcessNode().getRootObjectView();
      if (pView != null) {
        pView.removeHeadlessNodeListener(designSelectionChangeListener);
      }

      if (surrogateView.getActiveSurrogate() != null) {
        surrogateView.getActiveSurrogate().removePropertyChangeListener(surrogatePropertyChangeListener);
      }
    }

    // With the view cleared, the null checks in getColumnName, getDesignStudy,
    // selectedSurrogateEnabled and the selection listener make later calls do nothing.
    surrogateView = null;
    clearTableModel();

    super.close(invokeLater);
  }

  /**
   * Gets the panel table
   *
   * @return MdxSurrogateResidualTable
   */
  @Internal
  public MdxSurrogateResidualTable getTable() {
    return table;
  }

  private class SurrogatePropertyChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      // Only these three surrogate properties affect the table's contents; any other property name
      // is ignored.
      if (evt.getPropertyName().equals("SurrogateState") || evt.getPropertyName().equals("CrossVResiduals")
          || evt.getPropertyName().equals("StudyResponse")) {
        // The rebuild is posted through EdtUtils rather than run here, so the table is refilled on
        // the event dispatch thread whatever thread fired the change.
        EdtUtils.invokeLater(new Runnable() {
          @Override
          public void run() {
            updateTableModel();
          }
        });
      }
    }
  }

  private void addSurrogateListeners() {
    surrogatePropertyChangeListener = new SurrogatePropertyChangeListener();
    // Assumes the view already has an active surrogate; with none, this call would fail inside the
    // constructor.
    surrogateView.getActiveSurrogate().addPropertyChangeListener(surrogatePropertyChangeListener);
  }

  /**
   * Each constant's value is its model column index, from 0 to 6, and the header, tooltip and data
   * arrays are all indexed by it.
   */
  enum Column implements Localizable {

    @StarField("Design#")
    DesignIndex(0, TOOLTIP_DESIGN_INDEX), @StarField("Name")
    Name(1, TOOLTIP_DESIGN_NAME), @StarField("Actual")
    Actual(2, TOOLTIP_ACTUAL_VALUE), @StarField("Predicted")
    Predicted(3, TOOLTIP_PREDICTED_VALUE), @StarField("Residual")
    Residual(4, TOOLTIP_RESIDUAL), @StarField("Cross V Residual")
    CrossVRes(5, TOOLTIP_CROSSV_RES), @StarField("PRESS Residual")
    PressRes(6, TOOLTIP_PRESS_RES);

    private final int value;
    private final String presentationName;
    private final String tooltip;

    Column(int value, String tooltip) {
      // The constant's own name is the localizer key, so renaming a constant changes which header
      // text is looked up.
      this.presentationName = Localizer.getField(name());
      this.value = value;
      this.tooltip = tooltip;
    }

    public int getValue() {
      return value;
    }

    /**
     * Linear search by column index; any index outside 0 to 6, for example 7, ends in an
     * IllegalArgumentException rather than a null.
     */
    public static Column getColumn(int value) {
      for (Column column : Column.values()) {
        if (column.value == value) {
          return column;
        }
      }
      throw new IllegalArgumentException(String.format(MdxAbstractTableModel.COLUMN_VALUE_ERROR_MSG, value));
    }

    public String getPresentationName() {
      return presentationName;
    }

    public String getTooltipText() {
      return tooltip;
    }
  }

  class MdxSurrogateResidualTableModel extends MdxAbstractTableModel {

    @Override
    protected String[] getHeaderToolTips() {
      // The array is sized by the column count and filled by index, so every slot is set as long
      // as the Column values stay contiguous from zero.
      String[] tooltips = new String[getColumnCount()];
      for (Column column : Column.values()) {
        tooltips[column.getValue()] = column.getTooltipText();
      }

      return tooltips;
    }

    @Override
    public String getColumnName(int index) {
      String colName = Column.getColumn(index).getPresentationName();
      // Only the Actual and Predicted headers get a second line, and only while a surrogate with a
      // study response is available.
      if ((index == Column.Actual.getValue() || index == Column.Predicted.getValue()) && (surrogateView != null) && (surrogateView.getActiveSurrogate() != null)) {
        MdxStudyResponse response = surrogateView.getActiveSurrogate().getStudyResponse();
        if (response != null) {
          String responseName = surrogateView.getActiveSurrogate().getStudyResponse().getPresentationName();
          // HTML lets the header span two centered lines, for example "Actual" above the response
          // name, so the user sees which quantity the values belong to.
          colName = "<html><center>" + colName + "<br>" + responseName;
        }
      }

      return colName;
    }

    @Override
    public Class<?> getColumnClass(int col) {

      // The classes match what addRows stores: an Integer index, a String name, the report's input
      // quantity for Actual, and DoubleWithUnits for the four computed columns.
      if (col == Column.DesignIndex.getValue()) {
        return Integer.class;
      } else if (col == Column.Name.getValue()) {
        return String.class;
      } else if (col == Column.Actual.getValue()) {
        return ScalarPhysicalQuantityInput.class;
      } else if ((col == Column.Predicted.getValue()) || (col == Column.Residual.getValue()) || (col == Column.CrossVRes.getValue()) || (col == Column.PressRes.getValue())) {
        return DoubleWithUnits.class;
      } else {
        return super.getColumnClass(col);
      }
    }

    @Override
    protected String[] requestColumnNamesArray() {
      String[] colNames = new String[getColumnCount()];
      for (Column column : Column.values()) {
        colNames[column.getValue()] = column.getPresentationName();
      }

      return colNames;
    }

    @Override
    protected Vector<String> requestColumnNamesVector() {
      // Built from the same localized names as the array form, so both requests give identical
      // headers.
      return convertToTypedVector(requestColumnNamesArray());
    }

    @Override
    public int getColumnCount() {
      return Column.values().length;
    }

    @Override
    public Object[][] requestDataArray() {
      return getCustomDataMatrix();
    }

    @Override
    protected Vector<Vector<Object>> requestDataVector() {
      // Hands out the panel's own row vector, so rows added by addRows and names edited by
      // updateDesignName are visible to the model without copying.
      return rowDataVector;
    }
  }

  /**
   * One inner Vector per design, each holding the seven column values at their Column indices.
   */
  private Vector<Vector<Object>> rowDataVector = new Vector<>();

  public Object[][] getCustomDataMatrix() {
    Object[][] dataMatrix = null;
    // Locks on the panel, the same monitor as the synchronized rebuild and update methods, so a
    // copy is never taken while rows are half built.
    synchronized (this) {
      int rows = rowDataVector.size();
      if (rows == 0) {
        // With no rows, a single placeholder row of three nulls is returned instead of an empty
        // matrix.
        Object[][] nullData = new Object[][] {{null, null, null}};
        return nullData;
      }
      // The width of the first row is used for every row; addRows gives all rows the same width,
      // the model's column count.
      int cols = rowDataVector.get(0).size();
      dataMatrix = new Object[rows][cols];
      for (int i = 0; i < rows; i++) {
        for (int j = 0; j < cols; j++) {
          dataMatrix[i][j] = rowDataVector.get(i).get(j);
        }
      }
      return dataMatrix;
    }
  }

  private class MdxResidualTableRowSorter extends TableRowSorter<MdxAbstractTableModel> {
    public MdxResidualTableRowSorter(MdxAbstractTableModel model) {
      super();
      setModel(model);
      // The model registers its comparators on this sorter only after setModel, once the sorter
      // knows which model and columns it sorts.
      model.setColumnComparators(this);

      this.addRowSorterListener(new RowSorterListener() {
        @Override
        public void sorterChanged(RowSorterEvent e) {
          // Every re-sort is followed by a registry update posted to the event dispatch thread, so
          // dependent visuals refresh after the new order is applied.
          EdtUtils.invokeLater(new Runnable() {
            public void run() {
              VisRegistry.getDefault().update();
            }
          });
        }
      });
    }
  }

  /**
   * MdxSurrogateResidualTable creates a Surrogate Residual Table for the MdxSurrogateResidualTablePanel.
   *
   */
  public class MdxSurrogateResidualTable extends MdxDesignSelectionTable {

    /**
     * One shared renderer, created from the model in the constructor, serves every cell.
     */
    MdxAbstractTableCellRenderer tableCellRenderer = null;

    /**
     * Creates a MdxSurrogateResidualTable
     * @param tableModel
     */
    public MdxSurrogateResidualTable(MdxSurrogateResidualTableModel tableModel) {
      super(tableModel);

      // Set up selection listener
      getSelectionModel().addListSelectionListener(tableListSelectionListener);
      // Set up mouse listener
      addMouseListener(getTableMouseEventListener());
      tableCellRenderer = getCustomTableCellRenderer(tableModel);
    }

    @Override
    public boolean isCellEditable(int row, int col) {
      // Every cell is read-only, since all values come from the computed surrogate and the design
      // reports.
      return false;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
      // column isn't used
      return tableCellRenderer;
    }

    @Override
    protected MdxDesign getDesignOfRow(int viewRowIndex) {
      // Out-of-range view rows, including -1 when nothing is selected, return null before any
      // index conversion is tried.
      if ((viewRowIndex >= 0) && (viewRowIndex < getRowCount())) {
        // The row sorter can reorder rows, so view indices must be mapped back to model indices
        // before they are looked up in the designs list.
        int modelRowIndex = convertRowIndexToModel(viewRowIndex);
        return getDesign(modelRowIndex);
      }
      return null;
    }

    @Override
    protected RootObjectView getRootObjectView() {
      return surrogateView.getRootProcessObject().getRootProcessNode().getRootObjectView();
    }

    @Override
    public int getRowOfDesign(MdxDesign design) {
      // The reverse mapping: find the model row by design key, then convert it to the sorted view
      // position; -1 means the design has no row.
      int modelIndex = getDesignRow(design);
      int viewIndex = -1;
      if (modelIndex != -1) {
        viewIndex = convertRowIndexToView(modelIndex);
      }
      return viewIndex;
    }

    @Override
    protected MdxDesignStudy getDesignStudy() {
      if (surrogateView != null) {
        // Once the panel is closed the view is null and no study is returned; while it is open, an
        // active surrogate is assumed.
        return surrogateView.getActiveSurrogate().getDesignStudy();
      }
      return null;
    }

    @Override
    protected ArrayList<Action> getTableActions() {
      // Returns an empty list, so this table adds no actions of its own.
      ArrayList<Action> actions = new ArrayList<Action>();

      return actions;
    }
  }

  @Internal
  public void selectedSurrogateEnabled(boolean enabled) {
    if (surrogateView != null) {
      surrogateView.selectedSurrogateEnabled(enabled);
    }
  }

  private Action createSelectedSurrogateAction() {
    BoundAction action = new BoundAction(null, SELECTED_SURROGAGE_ACTION_COMMAND);
    action.setStateAction();
    // The callback is registered by method name, so selectedSurrogateEnabled must keep that name
    // and its boolean parameter for toggling the action to reach the view.
    action.registerCallback(this, "selectedSurrogateEnabled");
    // The toggle starts from the view's current setting, which counts as off once the view is
    // gone.
    action.setSelected(isSelectedSurrogateEnabled());
    action.putValue(Action.NAME, SELECTED_SURROGAGE_ACTION_COMMAND);
    return action;
  }

  private boolean isSelectedSurrogateEnabled() {
    return (surrogateView != null) && surrogateView.isSelectedSurrogateEnabled();
  }

  private ListSelectionListener tableListSelectionListener = new ListSelectionListener() {
    public void valueChanged(ListSelectionEvent e) {
      // Intermediate events during a drag are skipped; only the settled selection is acted on.
      if (!e.getValueIsAdjusting()) {
        if ((!table.getIgnoreSelection()) && (surrogateView != null)) {
          if (table.getSelectedRowCount() > 1) {
            // The design listener is muted while the view is told about a multi-row selection, so
            // the resulting headless-node event does not feed back into this table's selection.
            designSelectionChangeListener.setActive(false);
            surrogateView.setSelectedDesigns(table.getSelectedDesigns());
            designSelectionChangeListener.setActive(true);
          } else if (surrogateView.getActiveSurrogate().getDesignStudy().getDesigns().getCurrentDesign() == table.getSelectedDesign()) {
            surrogateView.getActiveSurrogate().getDesignStudy().getDesigns().setCurrentDesign(table.getSelectedDesign());
          } else {
            // For mouse and key events, defer updating the other views until
            // the event dispatch thread has finished processing the current event
            AWTEvent currentEvent = EventQueue.getCurrentEvent();
            // Other views are refreshed only when the change came from a mouse or key event;
            // selection changes made by code, such as selectDesignRows, do not trigger it.
            if (currentEvent instanceof MouseEvent || currentEvent instanceof KeyEvent) {
              EventQueue.invokeLater(new Runnable() {
                public void run() {
                  table.updateAllViewsWithSelectedDesign();
                }
              });
            }
          }
        }
      }
    }
  };

  /** The Mdx design selection change listener. */
  class DesignSelectionChangeListener implements PropertyChangeListener {
    /** Whether selection changes are handled. */
    private boolean _active;

    /**
     * Instantiates a new Mdx design selection change listener.
     */
    public DesignSelectionChangeListener() {
      _active = true;
    }

    /**
     * Sets active.
     *
     * @param active the active
     */
    public void setActive(boolean active) {
      _active = active;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // Reacts only to headless-node changes, and only while active; every other property is
      // ignored.
      if (_active && "headlessNodes".equals(evt.getPropertyName())) {
        Collection<MdxDesign> designs = surrogateView.getSelectedDesigns();

        // If designs selection is zero, use current design
        if (designs.isEmpty()) {
          MdxSurrogate surrogate = surrogateView.getActiveSurrogate();
          if (surrogate != null) {
            MdxDesign currentDesign = surrogate.getDesignStudy().getDesigns().getCurrentDesign();
            if (currentDesign != null) {
              designs.add(currentDesign);
            }
          }
        }
        
        table.updateDesignSelections(designs);
        // The tab repaint is deferred until after the table's selection update has been handled.
        EdtUtils.invokeLater(new Runnable() {
          @Override
          public void run() {
            surrogateView.repaintTab();
          }
        });
      }
    }
  }

  public int getDesignRow(MdxDesign aDesign) {

    // Handle the case of a null design quietly
    if (aDesign == null) {
      return -1;
    }

    // Get the uid of the design
    String uid = aDesign.getObjectKeyAsString();
    int modelRowIndex = 0;
    for (MdxDesign design : designs) {
      if (uid.equals(design.getObjectKeyAsString())) {
        break;
      }
      modelRowIndex++;
    }
    // If the loop ran past the last design without a match, the index equals the size; for
    // example, with three designs and no match it stops at 3, which becomes -1.
    if (modelRowIndex == designs.size()) {
      modelRowIndex = -1;
    }

    return modelRowIndex;
  }

  public MdxDesign getDesign(int modelRowIndex) {
    // An empty list or an out-of-range index gives null instead of an exception.
    if ((designs.size() == 0) || (modelRowIndex < 0) || (modelRowIndex >= designs.size())) {
      return null;
    }
    return designs.get(modelRowIndex);
  }

  @Internal
  public synchronized void clearTableModel() {
    // Errors here are printed and swallowed, so clearing never throws out of close or a rebuild.
    try {
      designs.clear();
      if (tableModel != null) {
        tableModel.clearTableData();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Internal
  public synchronized void updateTableModel() {
    try {
      clearTableModel();
      tableModel.resetDataVector();
      // A new sorter is installed on every rebuild, so the sort state always belongs to the
      // freshly reset model.
      table.setRowSorter(new MdxResidualTableRowSorter(tableModel));

      // Rows are added only for a computed surrogate; otherwise the table stays empty after the
      // reset.
      if ((surrogateView != null) && surrogateView.getActiveSurrogate().isComputed()) {
        addRows();

        // notify the table of the new data
        tableModel.fireTableDataChanged();

        // The earlier selection is restored only after the data-changed event has been handled,
        // using the view's current selected designs.
        EdtUtils.invokeLater(new Runnable() {
          public void run() {
            table.selectDesignRows(surrogateView.getSelectedDesigns());
          }
        });

      }
      
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds a table row for each design used to compute the active surrogate.
   */
  private synchronized void addRows() {

    MdxSurrogate surrogate = surrogateView.getActiveSurrogate();
    // Predicted values and both residual vectors are read by the same position as this list, so
    // entry n of each belongs to the nth design used for the compute.
    Vector<MdxDesign> designsUsedForCompute = surrogate.getDesignsUsedForCompute();
    DoubleVector predictedValues = surrogate.getPredictedValues();
    DoubleVector crossVResiduals = surrogate.getCrossVResiduals();
    DoubleVector pressResiduals = surrogate.getPRESSResiduals();
    Units units = surrogate.getUnits();

    int nColumns = tableModel.getColumnCount();
    int nRow = 0;
    for (MdxDesign design : designsUsedForCompute) {
      Vector<Object> rowVector = new Vector<Object>(nColumns);

      // initialize the row vector
      for (int index = 0; index < nColumns; ++index) {
        // Filling with nulls first gives the row its full width, so set can place each value by
        // column index in any order.
        rowVector.add(index, null);
      }
      // index
      rowVector.set(Column.DesignIndex.getValue(), design.getIndex());

      // name
      rowVector.set(Column.Name.getValue(), design.getPresentationName());

      // actual
      ScalarPhysicalQuantityInput actual = null;
      // The actual value comes from the design's report for the surrogate's response; a design
      // without such a report gets null in both the Actual and Residual columns.
      MdxDesignReport report = design.getDesignReports().hasDesignReport(surrogate.getStudyResponse());
      if (report != null) {
        actual = report.getQuantity().getInput();
      }
      rowVector.set(Column.Actual.getValue(), actual);

      // predicted
      double predictedValue = predictedValues.get(nRow);
      DoubleWithUnits predicted = new DoubleWithUnits(predictedValue, units);
      rowVector.set(Column.Predicted.getValue(), predicted);

      // residual
      DoubleWithUnits residual = null;
      if (report != null) {
        // Residual is actual minus predicted in raw values; for example, an actual of 10.5 and a
        // prediction of 10.0 give 0.5, shown in the surrogate's units.
        double res = report.getQuantity().getRawValue() - predictedValue;
        residual = new DoubleWithUnits(res, units);
      }
      rowVector.set(Column.Residual.getValue(), residual);

      // Cross validation residual
      DoubleWithUnits crossVRes = null;
      // The cross-validation vector may be shorter than the design list; rows beyond its length
      // get null instead of an index error.
      if (nRow < crossVResiduals.size()) {
        crossVRes = new DoubleWithUnits(crossVResiduals.get(nRow), units);
      }
      rowVector.set(Column.CrossVRes.getValue(), crossVRes);

      // PRESS residual
      DoubleWithUnits pressRes = null;
      // The same length guard applies to PRESS residuals, which are also left null when there are
      // not enough entries.
      if (nRow < pressResiduals.size()) {
        pressRes = new DoubleWithUnits(pressResiduals.get(nRow), units);
      }
      rowVector.set(Column.PressRes.getValue(), pressRes);

      rowDataVector.add(rowVector);
      designs.add(design);
      ++nRow;

      // Listen for design name property changes so that the table data can be updated
      design.addPropertyChangeListener("PresentationName",
          WeakListeners.propertyChange(designNameChangeListener, design));
    }
  }

  private PropertyChangeListener designNameChangeListener = new PropertyChangeListener() {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      // The event source is cast to a design, since this listener is only registered on designs in
      // addRows.
      MdxDesign design = (MdxDesign) evt.getSource();
      updateDesignName(design);
    }
  };

  /**
   * Updates the name shown in the row of the given design.
   *
   * @param design the design whose name changed
   * @return true if the row was found and updated
   */
  @SuppressWarnings("all")
  private synchronized boolean updateDesignName(MdxDesign design) {

    // Get row
    int modelRowIndex = getDesignRow(design);

    if (modelRowIndex != -1) {
      // update data vector (only the name is changed)
      if (modelRowIndex < tableModel.requestDataVector().size()) {

        Object rowVector = rowDataVector.get(modelRowIndex);
        // name
        ((Vector) rowVector).set(Column.Name.getValue(), design.getPresentationName());

        // update table and row sorter
        tableModel.fireTableRowsUpdated(modelRowIndex, modelRowIndex);
        return true;
      }
    }

    return false;
  }

  @Internal
  public void clearTable() {
    clearTableModel();
    // Unlike clearTableModel alone, this also tells the table its data changed, so the emptied
    // state is drawn.
    tableModel.fireTableDataChanged();
  }
}
