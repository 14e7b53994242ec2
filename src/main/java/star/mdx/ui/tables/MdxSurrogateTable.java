/*
 * Shows the surrogates of one surrogate manager as rows of an editable Swing table and keeps those
 * rows, the surrogate objects and the project tree in step. Table rows and tree nodes select each
 * other: a table selection highlights the matching tree nodes, and a tree "selectedNodes" change
 * reselects table rows while the ignore-selection flag stops that change being sent back. Cell
 * editors write straight to the surrogate, and refreshValue then rewrites the affected model
 * cells, updates which cells are editable, updates which columns are visible and fires a table
 * change. Tooltips on the error columns compare a value with the response's minimum, mean and
 * maximum, which updateResponseStats caches per response and design set pair.
 */
package star.mdx.ui.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.nodes.Node;
import org.openide.nodes.NodeOp;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.lookup.ProxyLookup;

import star.base.neo.ClientServerObject;
import star.base.neo.CsoKeyProvider;
import star.base.neo.NeoProperty;
import star.base.neo.UserException;
import star.common.DecimalDisplayFormat;
import star.common.DoubleWithUnits;
import star.common.FilterModel;
import star.common.Pair;
import star.common.Units;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.LocalizedAbstractAction;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelectorField;
import star.coremodule.objectselector.SelectionEvent;
import star.coremodule.objectselector.SelectionListener;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarAction;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignReport;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxKernelFuncFitSurrogateType;
import star.mdx.MdxKrigingSurrogateType;
import star.mdx.MdxLeastSquaresSurrogateType;
import star.mdx.MdxRBFSurrogateType;
import star.mdx.MdxStudyResponse;
import star.mdx.MdxSurrogate;
import star.mdx.MdxSurrogateManager;
import star.mdx.actions.MdxSurrogateAction;
import star.mdx.ui.MdxSurrogateNode;

/**
 * Column names are matched by their presentation names through the collator, so every per-column
 * branch in renderer, editor, tooltip and update code depends on those names staying distinct
 * under collator comparison.
 */
public class MdxSurrogateTable extends MdxAbstractTable {
  /**
   * The four STAT_TOOLTIP messages become the four lines of the error tooltip: the cell value,
   * then that value as a percentage of the actual minimum, mean and maximum of the response.
   */
  @StarField(value = "%s value of %s is:")
  private final static String STAT_TOOLTIP1_MESSAGE = Localizer.getField("STAT_TOOLTIP1_MESSAGE");
  @StarField(value = "%s%% of actual mimimum (%s)")
  private final static String STAT_TOOLTIP2_MESSAGE = Localizer.getField("STAT_TOOLTIP2_MESSAGE");
  @StarField(value = "%s%% of actual mean (%s)")
  private final static String STAT_TOOLTIP3_MESSAGE = Localizer.getField("STAT_TOOLTIP3_MESSAGE");
  @StarField(value = "%s%% of actual maximum (%s)")
  private final static String STAT_TOOLTIP4_MESSAGE = Localizer.getField("STAT_TOOLTIP4_MESSAGE");
  /**
   * Joins the four tooltip lines with HTML line breaks so that the Swing tooltip shows them as
   * separate lines.
   */
  @StarField(value = "<html>%s<br>%s<br>%s<br>%s</html>")
  private final static String TOOLTIP_FORMAT = Localizer.getField("TOOLTIP_FORMAT");
  /**
   * COPY and PASTE serve both as input-map keys and as action-map keys, which ties each keystroke
   * to its node action.
   */
  @StarField(value = "Copy")
  private final static String COPY = Localizer.getField("COPY");
  @StarField(value = "Paste")
  private final static String PASTE = Localizer.getField("PASTE");
  // Renderers
  // --------------------------------------------------------------------------------------------------------------------------
  private StudyResponseObjectSelectorEditor studyResponseObjectSelectorRenderer = null;
  /**
   * Shared renderer instance, created lazily. Editing uses a new instance for each edit, obtained
   * from getCellEditor.
   */
  private DesignSetObjectSelectorEditor     designSetObjectSelectorRenderer     = null;
  /**
   * The surrogate-type combo box serves as both renderer and editor for its column, so one
   * instance covers both roles.
   */
  private SurrogateTypeComboBoxEditor       surrogateTypeComboBoxEditor         = null;
  private KrigingFunctionComboBoxEditor     krigingFunctionComboBoxEditor       = null;
  private LeastSquaresFunctionComboBoxEditor leastSquaresFunctionComboBoxEditor = null;
  private RBFFunctionComboBoxEditor         radialBasisFunctionComboBoxEditor   = null;
  private KrigingTuningComboBoxEditor       krigingTuningComboBoxEditor         = null;
  /**
   * Shared spinner used only for painting the Order column. getCellEditor creates a new spinner
   * for each edit.
   */
  private RegressionOrderSpinnerEditor      regressionOrderSpinnerRenderer      = null;
  /**
   * Editor for the Name column. Its listener passes the finished edit to updateValueAt.
   */
  private DefaultCellEditor                 nameEditor                          = null;
  // --------------------------------------------------------------------------------------------------------------------------

  /*
   * Member Variables
   */
  private MdxSurrogateManager surrogateManager;
  private MdxSurrogateTableModel tableModel;
  /**
   * Translates between model row indexes and surrogates in both directions. Every cell action
   * looks up its surrogate through this mapper.
   */
  private SurrogateRowMapper mapper;
  /**
   * Added at the top of the right-click popup, before a separator, whenever it is set.
   */
  private Action newSurrogateAction;//not initialized if null
  /**
   * Compares column names and enum presentation names across this table. A result of zero counts
   * as a match.
   */
  private Collator collator                 = null;
  /**
   * Formats the numbers shown in statistics tooltips, before the units are attached.
   */
  private DecimalDisplayFormat displayFormat = new DecimalDisplayFormat();

  /**
   * Class to hold aggregate statistics for a given response and design set
   */
  private static class ResponseStats {
    private double min;
    private double max;
    private double mean;

    public ResponseStats(double min, double max, double mean) {
      this.min = min;
      this.max = max;
      this.mean = mean;
    }

    public double getMin() {
      return min;
    }

    public double getMax() {
      return max;
    }

    public double getMean() {
      return mean;
    }
  }

  // Mapping of studyResponse/designSet pairs to associated error statistics that have already been calculated
  private Map<Pair<MdxStudyResponse, MdxDesignSet>, ResponseStats> responseStatsMap = new HashMap<>();
  // Used exclusively for synchronization to avoid partially updated responseStatsMap
  private Object responseStatsMapLock = new Object();

  private boolean keyActionsInitialized = false;
  /**
   * Set through setClosed. updateSelectedSurrogates checks it so that tree events arriving later
   * do not touch the table.
   */
  private boolean isClosed = false;

  /**
   * Wires the shared mouse listener, copy and paste keys, the selection listener and the Name
   * editor before any column definitions are needed. The listener on the name text field lets a
   * right-click inside a name cell that is being edited still open the popup.
   */
  public MdxSurrogateTable(MdxSurrogateTableModel tableModel,
                           MdxSurrogateManager surrogateManager,
                           SurrogateRowMapper mapper,
                           Collator collator) {
    super(tableModel);
    this.tableModel = tableModel;
    this.surrogateManager = surrogateManager;
    this.mapper = mapper;
    this.collator = collator;
    // Add Listener for table events
    addMouseListener(tableMouseEventListener);
    addKeyActions();
    getSelectionModel().addListSelectionListener(tableListSelectionListener);
    JTextField nameTF = new JTextField();
    nameTF.addMouseListener(tableMouseEventListener);
    nameEditor = new DefaultCellEditor(nameTF);
    nameEditor.addCellEditorListener(textTableCellEditorListener());
    //instantiate action
    newSurrogateAction = new NewSurrogateAction(surrogateManager);
  }

  public MdxSurrogateTableModel getSurrogateTableModel() {
    return tableModel;
  }

  /**
   * Hooks tree selection changes into this table. Nothing is registered when the root object view
   * is not available yet.
   */
  public void addTreeSelectionListener() {
    RootObjectView rootView = surrogateManager.getProject().getRootProcessObject().getRootProcessNode().getRootObjectView();
    if (rootView != null) {
      rootView.addNodeListener(treeSelectionListener);
    }
  }

  /**
   * Copy and paste are taken from the actions of the surrogates' tree nodes. With no surrogates
   * there are no nodes to ask, so the method returns without binding any keys.
   */
  public void addKeyActions() {
    if (keyActionsInitialized || (surrogateManager.getSurrogates().size() == 0)) {
      return;
    }
    Action copyAction = null;
    Action pasteAction = null;
    RootObjectView rootView = surrogateManager.getProject().getRootProcessObject()
        .getRootProcessNode().getRootObjectView();
    // Surrogates that have no tree node are dropped, so only the nodes that exist take part in the
    // action lookup.
    StarBeanNode[] nodes = surrogateManager.getSurrogates().stream()
        .map(surrogate -> rootView.lookupNode(surrogate))
        .filter(node -> node != null).toArray(StarBeanNode[]::new);
    // Scans the common node actions. It keeps only the Copy and Paste instances to bind to Ctrl+C
    // and Ctrl+V while the table has focus.
    Action[] nodeActions = NodeOp.findActions(nodes);
    for (Action action : nodeActions) {
      if (action instanceof CopyAction) {
        copyAction = action;
        continue;
      }
      if (action instanceof PasteAction) {
        pasteAction = action;
        continue;
      }
    }
    if (copyAction != null) {
      KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
      getInputMap(JComponent.WHEN_FOCUSED).put(copy, COPY);
      getActionMap().put(COPY, copyAction);
    }
    if (pasteAction != null) {
      KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
      getInputMap(JComponent.WHEN_FOCUSED).put(paste, PASTE);
      getActionMap().put(PASTE, pasteAction);
    }
  }

  /**
   * An empty list does nothing, so the tree selection stays as it was when no selected row maps to
   * a node.
   */
  private void highlightNodes(RootObjectView view, List<Node> nodeList) {
    if (nodeList.size() > 0) {
      view.selectAndExpandNodes(nodeList.toArray(new Node[nodeList.size()]));
    }
  }

  /**
   * Sends table selections to the tree. Events that are still adjusting are skipped, and so are
   * events raised while updateSelectedSurrogates changes rows on behalf of the tree, which would
   * otherwise echo the tree's selection back to it.
   */
  private ListSelectionListener tableListSelectionListener = new ListSelectionListener() {
    @Override
    public synchronized void valueChanged(ListSelectionEvent e) {
      if (e.getValueIsAdjusting() || getIgnoreSelection()) {
        return;
      }
      RootObjectView rootView = surrogateManager.getProject().getRootProcessObject().getRootProcessNode().getRootObjectView();
      List<Node> highlightedNodes = getSelectedSurrogates().stream().map(surrogate -> rootView.lookupNode(surrogate))
          .filter(node -> node != null).collect(Collectors.toList());
      highlightNodes(rootView, highlightedNodes);
    }
  };

  /**
   * Converts tree nodes to view row indexes. Nodes that are not surrogate nodes, surrogates that
   * are disconnected and surrogates that the mapper cannot place are skipped. A null list gives an
   * empty result.
   */
  private List<Integer> getNewSurrogateSelection(List<Node> newSelection) {
    List<Integer> selectedSurrogates = new ArrayList<>();
    if (newSelection == null) {
      return selectedSurrogates;
    }
    for (Node node : newSelection) {
      if (node instanceof MdxSurrogateNode) {
        MdxSurrogate surrogate = ((MdxSurrogateNode) node).getSurrogate();
        if (surrogate != null && surrogate.isConnected()) {
          Integer row = mapper.hasRow(surrogate);
          if (row != null) {
            selectedSurrogates.add(convertRowIndexToView(row));
          }
        }
      }
    }
    return selectedSurrogates;
  }

  /**
   * Applies a tree selection as a difference. Rows already selected and still wanted are left
   * alone, rows no longer wanted are removed, and new rows are added. For example, selected {1,3}
   * and wanted {3,4} removes 1 and adds 4.
   */
  private synchronized void updateSelectedSurrogates(List<Node> newSelection) {
    // Table should not be accessed after view is closed
    if (isClosed) {
      return;
    }
    List<Integer> newSurrogateSelection = getNewSurrogateSelection(newSelection);
    List<Integer> selectedSurrogates = Arrays.stream(getSelectedRows()).boxed().collect(Collectors.toList());
    // Set before any change and reset in the finally block, so the table listener ignores these
    // programmatic changes even if one of them throws.
    setIgnoreSelection(true);
    try {
      // Unregister surrogates not in selection
      for (Integer viewRow : selectedSurrogates) {
        if (!newSurrogateSelection.contains(viewRow)) {
          removeRowSelectionInterval(viewRow, viewRow);
        }
      }
      // Register surrogates in selection
      for (Integer viewRow : newSurrogateSelection) {
        if (!selectedSurrogates.contains(viewRow)) {
          addRowSelectionInterval(viewRow, viewRow);
        }
      }
    } finally {
      setIgnoreSelection(false);
    }
  }

  /**
   * Responds only to the "selectedNodes" property and passes the new node array to
   * updateSelectedSurrogates as a list.
   */
  private PropertyChangeListener treeSelectionListener = new PropertyChangeListener() {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if ("selectedNodes".equals(evt.getPropertyName())) {
        Node[] newVal = (Node[]) evt.getNewValue();
        updateSelectedSurrogates(new ArrayList<Node>(Arrays.asList(newVal)));
      }
    }
  };

  private MouseAdapter tableMouseEventListener = new MouseAdapter() {

    /**
     * {@inheritDoc}
     */
    @Override
    public void mousePressed(MouseEvent e) {
      // On a right-click, a click on an empty area clears the selection. A click on an unselected
      // row selects only that row. A click on a row that is already selected keeps a multi-row
      // selection, so the popup acts on all selected rows.
      if (SwingUtilities.isRightMouseButton(e)) {
        // The point is converted from screen coordinates into this table, so the row is found even
        // when the event comes from the name editor's text field.
        Point p = e.getLocationOnScreen();
        SwingUtilities.convertPointFromScreen(p, MdxSurrogateTable.this);
        int row = rowAtPoint(p);
        if (row == -1) {
          //clear selection
          clearSelection();
        } else if (row != -1 && !isRowSelected(row)) {
          clearSelection();
          addRowSelectionInterval(row, row);
        }
        //clear the action array
        List<Action> surrogateActions = new ArrayList<>();
        Action copyAction = null;
        Action pasteAction = null;
        Action deleteAction = null;
        //create a temporary list to manipulate then make a static array
        List<Action> tmpActionList = new ArrayList<>();
        RootObjectView rootView = surrogateManager.getProject().getRootProcessObject()
            .getRootProcessNode().getRootObjectView();
        StarBeanNode[] nodes = null;
        // Node actions are collected only when rows are selected. Otherwise the popup offers just
        // the new-surrogate action.
        if (getSelectedRowCount() > 0) {
          nodes = getSelectedSurrogates().stream()
              .map(surrogate -> rootView.lookupNode(surrogate))
              .filter(node -> node != null).toArray(StarBeanNode[]::new);
          //get the actions from nodes
          Action[] nodeActions = NodeOp.findActions(nodes);
          for (Action action : nodeActions) {
            // Surrogate actions keep their order, and null entries are kept as well, because the
            // popup builder treats a null action as a separator.
            if (action instanceof MdxSurrogateAction || action == null) {
              surrogateActions.add(action);
              continue;
            }
            if (action instanceof CopyAction) {
              copyAction = action;
              continue;
            }
            if (action instanceof PasteAction) {
              pasteAction = action;
              continue;
            }
            if (action instanceof DeleteAction) {
              deleteAction = action;
              continue;
            }
          }
        }
        // Popup order: new surrogate, separator, surrogate-specific actions, then copy, paste and
        // delete when present.
        if (newSurrogateAction != null) {
          tmpActionList.add(newSurrogateAction);
          tmpActionList.add(null);
        }
        if (surrogateActions.size() > 0) {
          for (Action surrogateAction : surrogateActions) {
            tmpActionList.add(surrogateAction);
          }
        }
        if (copyAction != null) {
          tmpActionList.add(copyAction);
        }
        if (pasteAction != null) {
          tmpActionList.add(pasteAction);
        }
        if (deleteAction != null) {
          tmpActionList.add(deleteAction);
        }
        Action[] actions = new Action[tmpActionList.size()];
        actions = tmpActionList.toArray(actions);
        Lookup[] lookups;
        // The lookups of the selected nodes are combined with the root view lookup, so
        // context-sensitive actions in the popup see the selected surrogates.
        if (nodes != null) {
          lookups = Stream.concat(Arrays.stream(nodes).map(Node::getLookup), Stream.of(rootView.getLookup())).toArray(Lookup[]::new);
        } else {
          lookups = Stream.of(rootView.getLookup()).toArray(Lookup[]::new);
        }
        ProxyLookup lkp = new ProxyLookup(lookups);
        JPopupMenu menu = Utilities.actionsToPopup(actions, lkp);
        menu.show((JComponent) e.getSource(), e.getX(), e.getY());
      }
    }

    // Releasing the mouse over an object selector field opens its chooser. Clicks that land on a
    // button inside the field are left to that button.
    public void mouseReleased(MouseEvent e) {
      Component comp = getComponentAt(e.getPoint());
      if ((comp instanceof ObjectSelectorField)) {
        Component childComp = findComponentAt(e.getPoint());
        if (!(childComp instanceof JButton)) {
          ((ObjectSelectorField) comp).showSelector();
        }
      }
    }
    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }
  };

  /**
   * Builds a statistics tooltip only for the CrossValidation, Press and RMSE columns. Every other
   * cell, a cell without a surrogate, a blank cell and a pair with no cached statistics fall back
   * to the inherited tooltip.
   */
  @Override
  public String getToolTipText(MouseEvent e) {
    String tip = null;
    Point p = e.getPoint();

    int rowIndex = rowAtPoint(p);
    int colIndex = columnAtPoint(p);
    if (rowIndex > -1 && colIndex > -1) {
      String columnIdentifier = getColumnName(colIndex);
      if ((collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.CrossValidation.getPresentationName()) == 0) ||
              (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Press.getPresentationName()) == 0) ||
              (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.RMSE.getPresentationName()) == 0)) {
        int columnModelIndex = convertColumnIndexToModel(colIndex);
        int rowModelIndex = convertRowIndexToModel(rowIndex);
        MdxSurrogate surrogate = mapper.hasSurrogate(rowModelIndex);
        if (surrogate != null) {
          MdxSurrogateTableModel model = getSurrogateTableModel();
          // No statistics tooltip for cells showing a custom error
          if (!model.getCustomErrorCells().contains(rowModelIndex, columnModelIndex)) {
            Object cellData = model.getValueAt(rowModelIndex, columnModelIndex);
            // Statistics that are not computed are stored as blank Strings by refreshStatistics,
            // so this type test also skips those rows.
            if(cellData instanceof DoubleWithUnits) {
              ResponseStats stats;
              synchronized (responseStatsMapLock) {
                // The key is built from the surrogate's current response and design set, matching
                // the keys that updateResponseStats stores.
                stats = responseStatsMap.get(new Pair<>(surrogate.getStudyResponse(), surrogate.getDesignSet()));
              }
              if (stats != null) {
                tip = formatMessage(surrogate, columnIdentifier, (DoubleWithUnits)cellData, stats);
              }
            }
          }
        }
      }
    }
    return (tip == null) ? super.getToolTipText(e) : tip;
  }

  /**
   * Formats with displayFormat and then appends the units through DoubleWithUnits.
   */
  private String getFormattedValue(double value, Units units) {
    String s = displayFormat.getFormattedValue(value);
    return DoubleWithUnits.formatWithUnits(s, units);
  }

  /**
   * Gives |val/ofVal| as a percentage with two decimals. For example, val 3 with ofVal 2 gives
   * "150.00", and val 10 with ofVal 2 gives "500.00". Val 12 with ofVal 2 exceeds five times the
   * reference and gives ">500", and a reference of zero gives ">500" rather than dividing by zero.
   */
  private String getPercentString(String format, double val, double ofVal, Units units) {
    // A zero compare value, or a value more than 5x the compare value, is shown as ">500"
    String percentString;
    if ((ofVal == 0.0) || (Math.abs(val) > (5 * Math.abs(ofVal)))) {
      percentString = ">500";
    } else {
      percentString = String.format("%.2f", Math.abs(val / ofVal) * 100);
    }
    return String.format(format, percentString, getFormattedValue(ofVal, units));
  }

  /**
   * The first line repeats the cell value with its column name. The next three compare that value
   * with the minimum, the mean and the maximum, in that order, each using the cell's units.
   */
  private String formatMessage(MdxSurrogate surrogate, String StatTypeString, DoubleWithUnits cellData, ResponseStats stats) {
    String s1 = String.format(STAT_TOOLTIP1_MESSAGE, StatTypeString, getFormattedValue(cellData.doubleValue(), cellData.getUnits()));
    String s2 = getPercentString(STAT_TOOLTIP2_MESSAGE, cellData.doubleValue(), stats.getMin(), cellData.getUnits());
    String s3 = getPercentString(STAT_TOOLTIP3_MESSAGE, cellData.doubleValue(), stats.getMean(), cellData.getUnits());
    String s4 = getPercentString(STAT_TOOLTIP4_MESSAGE, cellData.doubleValue(), stats.getMax(), cellData.getUnits());
    return String.format(TOOLTIP_FORMAT, s1, s2, s3, s4);
  }

  // Called when the response or design set of a surrogate changes
  void updateResponseStats() {
    synchronized (responseStatsMapLock) {
      responseStatsMap.clear();
      if (!surrogateManager.isEmpty() && surrogateManager.getDesignStudy().isFinished()) {
        for (MdxSurrogate surrogate : surrogateManager.getSurrogates()) {
          MdxStudyResponse response = surrogate.getStudyResponse();
          MdxDesignSet designSet = surrogate.getDesignSet();
          if (response != null && designSet != null) {
            Pair<MdxStudyResponse, MdxDesignSet> key = new Pair(response, designSet);
            // Surrogates that share a response and design set share one entry, so each pair is
            // computed only once per rebuild.
            if (!responseStatsMap.containsKey(key)) {
              ResponseStats stats = getResponseStats(response, designSet);
              responseStatsMap.put(key, stats);
            }
          }
        }
      }
    }
  }

  /**
   * Scans every design in the set and uses the first report whose study response is the one
   * requested. Designs with no such report are skipped. For example, values 2, 4 and 9 give min 2,
   * max 9 and mean 5.
   */
  private ResponseStats getResponseStats(MdxStudyResponse response, MdxDesignSet designSet) {
    if ((response == null) || (designSet == null))
      return null;
    int count = 0;
    double sum = 0.0;
    double min = Double.MAX_VALUE;
    double max = -Double.MAX_VALUE;
    for (MdxDesign design : designSet.getDesigns()) {
      for (MdxDesignReport report : design.getDesignReports().getDesignReports()) {
        if (report.hasStudyResponse() == response) {
          double value = report.getQuantity().getRawValue();
          sum += value;
          count++;
          min = Math.min(min, value);
          max = Math.max(max, value);
          // Stops after the first matching report, so each design contributes at most one value to
          // the sum, count, min and max.
          break;
        }
      }
    }
    // The sentinels are still in place only when no design reported the response. This also keeps
    // the mean from dividing by a count of zero.
    if ((min == Double.MAX_VALUE) || (max == -Double.MAX_VALUE))
      return null;
    double mean = sum / count;
    return new ResponseStats(min, max, mean);
  }

  /**
   * Maps the selected view rows to model rows and then to surrogates. Rows the mapper cannot
   * resolve are left out.
   */
  private List<MdxSurrogate> getSelectedSurrogates() {
    List<MdxSurrogate> selections = new ArrayList<>();
    int[] selectedRows = getSelectedRows();
    for (int rowIndex : selectedRows) {
      MdxSurrogate surrogate = mapper.hasSurrogate(convertRowIndexToModel(rowIndex));
      if (surrogate != null) {
        selections.add(surrogate);
      }
    }
    return selections;
  }
  @StarAction(display = "New Surrogate", hint = "Add a new surrogate")
  private class NewSurrogateAction extends LocalizedAbstractAction {
    MdxSurrogateManager surrogateManager;

    public NewSurrogateAction(final MdxSurrogateManager surrogateManager) {
      this.surrogateManager = surrogateManager;
    }

    public void setEnabled(boolean v) {
      super.setEnabled(v);
    }

    public void actionPerformed(ActionEvent e) {
      surrogateManager.createSurrogate();
    }
  }

  /**
   * Columns with a null editor here get no editor from this definition. getCellEditor still
   * supplies editors for the object selector, Function and Order columns on each edit.
   */
  @Override
  protected void setColumnDefinitions() {
    setColumnDefinition(MdxSurrogateTableModel.Column.Name.getPresentationName(), String.class,
            getDefaultTableCellRenderer(), nameEditor);
    setColumnDefinition(MdxSurrogateTableModel.Column.State.getPresentationName(), String.class,
            getDefaultTableCellRenderer(), null);
    // Only shared renderers are registered for the two object selector columns. The editors, which
    // carry the selection listener, are created per edit in getCellEditor.
    setColumnDefinition(MdxSurrogateTableModel.Column.StudyResponse.getPresentationName(),
            String.class, getStudyResponseObjectSelectorRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.DesignSet.getPresentationName(), String.class,
            getDesignSetObjectSelectorRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.SurrogateType.getPresentationName(),
            String.class, getSurrogateTypeComboBoxEditor(), getSurrogateTypeComboBoxEditor());
    setColumnDefinition(MdxSurrogateTableModel.Column.Function.getPresentationName(), String.class,
            getDefaultTableCellRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.Order.getPresentationName(), Long.class,
        getRegressionOrderSpinnerRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.Tuning.getPresentationName(), String.class,
        getDefaultTableCellRenderer(), getKrigingTuningComboBoxEditor());
    setColumnDefinition(MdxSurrogateTableModel.Column.ShapeFactor.getPresentationName(), Double.class,
            getDefaultTableCellRenderer(), doubleTableCellEditor);
    setColumnDefinition(MdxSurrogateTableModel.Column.R2.getPresentationName(), Double.class,
            getDefaultTableCellRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.R2Adj.getPresentationName(), Double.class,
            getDefaultTableCellRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.RMSE.getPresentationName(),
            DoubleWithUnits.class, getDefaultTableCellRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.CrossValidation.getPresentationName(),
            DoubleWithUnits.class, getDefaultTableCellRenderer(), null);
    setColumnDefinition(MdxSurrogateTableModel.Column.Press.getPresentationName(),
            DoubleWithUnits.class, getDefaultTableCellRenderer(), null);
  }

  /**
   * Chooses a renderer from the content of the cell. Blank String cells, which hold values that do
   * not apply or are not computed, use the default renderer. The Function and Tuning columns
   * depend on the surrogate type shown in the same row.
   */
  @Override
  public TableCellRenderer getCellRenderer(int viewRowIndex, int viewColumnIndex) {
    String columnIdentifier = getColumnName(viewColumnIndex);
    int modelColumnIndex = convertColumnIndexToModel(viewColumnIndex);
    int modelRowIndex = convertRowIndexToModel(viewRowIndex);
    MdxSurrogateTableModel model = getSurrogateTableModel();
    //
    // Order
    // ----------------------------------------------------------------------------------------------------------------------------
    if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Order.getPresentationName()) == 0) {
      final Object o = model.getValueAt(modelRowIndex, modelColumnIndex);
      // If value is not an Object, then it is because the cell is not editable.
      if (o instanceof String) {
        return getDefaultTableCellRenderer();
      } else {
        getRegressionOrderSpinnerRenderer();
      }
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.ShapeFactor.getPresentationName()) == 0 ||
            collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.State.getPresentationName()) == 0 ||
            collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.R2.getPresentationName()) == 0 ||
            collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.R2Adj.getPresentationName()) == 0 ||
            collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.RMSE.getPresentationName()) == 0 ||
            collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.CrossValidation.getPresentationName()) == 0 ||
            collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Press.getPresentationName()) == 0) {
      final Object o = getSurrogateTableModel().getValueAt(modelRowIndex, modelColumnIndex);
      if (o instanceof String) {
        return getDefaultTableCellRenderer();
      }
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Function.getPresentationName()) == 0) {
      // Reads the SurrogateType cell of the same model row, so the function renderer follows the
      // type currently shown in the table.
      final Object o = model.getValueAt(modelRowIndex, MdxSurrogateTableModel.Column.SurrogateType.getValue());
      if (o instanceof String) {
        MdxSurrogate.MdxSurrogateTypeEnum type =
            MdxSurrogate.MdxSurrogateTypeEnum.findFromPresentationName((String)o);
        switch (type) {
          case KRIGING_SURROGATE_TYPE:
            return getKrigingFunctionComboBoxEditor();
          case LEAST_SQUARES_SURROGATE_TYPE:
            return getLeastSquaresFunctionComboBoxEditor();
          case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
            return getRBFFunctionComboBoxEditor();
        }
      } else {
        return super.getCellRenderer(viewRowIndex, viewColumnIndex);
      }
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Tuning.getPresentationName()) == 0) {
      // Only kriging rows get the tuning combo renderer. The other types use the inherited
      // renderer, which shows the blank value written by refreshTuningValue.
      final Object o = model.getValueAt(modelRowIndex, MdxSurrogateTableModel.Column.SurrogateType.getValue());
      if (o instanceof String) {
        MdxSurrogate.MdxSurrogateTypeEnum type =
            MdxSurrogate.MdxSurrogateTypeEnum.findFromPresentationName((String)o);
        if (type == MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE) {
          return getKrigingTuningComboBoxEditor();
        }
      } else {
        return super.getCellRenderer(viewRowIndex, viewColumnIndex);
      }
    }
    return super.getCellRenderer(viewRowIndex, viewColumnIndex);
  }

  /**
   * Object selector columns get a new editor for each edit. Function editors are chosen from the
   * surrogate's own type rather than from the text in the cell, and an unrecognised type falls
   * back to the kriging function editor.
   */
  @Override
  public TableCellEditor getCellEditor(int viewRowIndex, int viewColumnIndex) {
    String columnIdentifier = getColumnName(viewColumnIndex);
    if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.StudyResponse.getPresentationName()) == 0) {
      return getNewStudyResponseObjectSelectorEditor();
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.DesignSet.getPresentationName()) == 0) {
      return getNewDesignSetObjectSelectorEditor();
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.SurrogateType.getPresentationName()) == 0) {
      return getSurrogateTypeComboBoxEditor();
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Function.getPresentationName()) == 0) {
      MdxSurrogate surrogate =
          mapper.hasSurrogate(convertRowIndexToModel(viewRowIndex));
      if (surrogate != null) {
        switch(surrogate.getSurrogateType()) {
          case KRIGING_SURROGATE_TYPE:
            return getKrigingFunctionComboBoxEditor();
          case LEAST_SQUARES_SURROGATE_TYPE:
            return getLeastSquaresFunctionComboBoxEditor();
          case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
            return getRBFFunctionComboBoxEditor();
          default:
            return getKrigingFunctionComboBoxEditor();
        }
      } else {
        return super.getCellEditor(viewRowIndex, viewColumnIndex);
      }
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Tuning.getPresentationName()) == 0) {
      return getKrigingTuningComboBoxEditor();
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Order.getPresentationName()) == 0) {
      // A new spinner per edit, so the surrogate captured by beginEdit belongs only to this edit.
      return new RegressionOrderSpinnerEditor();
    }
    return super.getCellEditor(viewRowIndex, viewColumnIndex);
  }

  /**
   * Discards any edit in progress without applying it. The listener's editingCanceled does
   * nothing, so the surrogate is left unchanged.
   */
  public void cancelEditing() {
    TableCellEditor editor = getCellEditor();
    if (editor != null) {
      editor.cancelCellEditing();
    }
  }

  /**
   * The data cells subset lists cells that may not be edited. Removing a cell makes it editable,
   * and the containment check keeps repeated calls harmless.
   */
  private void makeEditable(int rowModelIndex, MdxSurrogateTableModel.Column column) {
    if(getSurrogateTableModel().getDataCellsSubSet().Contains(rowModelIndex, column.getValue())) {
      getSurrogateTableModel().getDataCellsSubSet().removeElement(rowModelIndex, column.getValue());
    }
  }

  /**
   * Adds the cell to the non-editable subset only if it is not already there, so entries are never
   * duplicated.
   */
  private void makeNotEditable(int rowModelIndex, MdxSurrogateTableModel.Column column) {
    if(!getSurrogateTableModel().getDataCellsSubSet().Contains(rowModelIndex, column.getValue())) {
      getSurrogateTableModel().getDataCellsSubSet().addElement(rowModelIndex, column.getValue());
    }
  }

  /**
   * Kriging rows allow editing of Order and Tuning, and allow Shape Factor only with tuning NONE.
   * Least squares rows lock all three. RBF rows lock Order and Tuning and allow Shape Factor only
   * for the Gaussian, multiquadratic and inverse multiquadratic functions.
   */
  public void refreshEditableCells(int rowModelIndex, MdxSurrogate surrogate) {
    switch(surrogate.getSurrogateType()) {
      case KRIGING_SURROGATE_TYPE:
        makeEditable(rowModelIndex, MdxSurrogateTableModel.Column.Order);
        makeEditable(rowModelIndex, MdxSurrogateTableModel.Column.Tuning);
        if (surrogate.getKrigingSurrogateType().getTuningType() ==
            MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.NONE) {
          makeEditable(rowModelIndex, MdxSurrogateTableModel.Column.ShapeFactor);
        } else {
          makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.ShapeFactor);
        }
        break;
      case LEAST_SQUARES_SURROGATE_TYPE:
        makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.Order);
        makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.Tuning);
        makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.ShapeFactor);
        break;
      case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
        makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.Order);
        makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.Tuning);
        switch(surrogate.getRBFSurrogateType().getFunctionType()) {
          case GAUSSIAN_FUNCTION_TYPE:
          case MULTIQUADRATIC_FUNCTION_TYPE:
          case INVERSE_MULTIQUADRATIC_FUNCTION_TYPE:
            makeEditable(rowModelIndex, MdxSurrogateTableModel.Column.ShapeFactor);
            break;
          default:
            makeNotEditable(rowModelIndex, MdxSurrogateTableModel.Column.ShapeFactor);
        }
    }
  }

  private void setColumnVisibility(MdxSurrogateTableModel.Column column, boolean visibleFlag) {
    if (visibleFlag) {
      showColumn(column.getPresentationName());
    } else {
      hideColumn(column.getPresentationName());
    }
  }

  /**
   * The R2Adj column is shown only when at least one least squares surrogate is in the Computed
   * state, since refreshStatistics leaves R2Adj blank for every other row.
   */
  private void refreshStatisticsVisibility() {
    // Show R2Adj only when a computed least squares surrogate exists
    boolean showR2Adj = false;
    for (MdxSurrogate surrogate : mapper.getSurrogates()) {
      if (surrogate.getSurrogateType() == MdxSurrogate.MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE &&
              surrogate.getSurrogateState() == MdxSurrogate.SurrogateState.Computed) {
        showR2Adj = true;
        break;
      }
    }
    setColumnVisibility(MdxSurrogateTableModel.Column.R2Adj, showR2Adj);
  }

  /**
   * A column is hidden when every row's cell in it is marked non-editable. Shape Factor is the
   * exception: any kriging row keeps it visible even if tuning has locked that cell.
   */
  private void refreshVisibility(MdxSurrogateTableModel.Column col) {
    boolean visible = !getSurrogateTableModel().getDataCellsSubSet().ContainsAll(col.getValue(),
            getSurrogateTableModel().getRowCount());
    if (!visible && col == MdxSurrogateTableModel.Column.ShapeFactor) {
      // Any kriging surrogate keeps the shape factor column visible
      for (MdxSurrogate surrogate : mapper.getSurrogates()) {
        if (surrogate.getSurrogateType() == MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE) {
          visible = true;
          break;
        }
      }
    }
    setColumnVisibility(col, visible);
  }

  /**
   * refreshValue calls this after every cell refresh, so visibility always reflects the
   * editability just computed.
   */
  public void refreshColumnVisibility() {
    refreshVisibility(MdxSurrogateTableModel.Column.Order);
    refreshVisibility(MdxSurrogateTableModel.Column.Tuning);
    refreshVisibility(MdxSurrogateTableModel.Column.ShapeFactor);
    refreshStatisticsVisibility();
  }

  /**
   * Writes the presentation name of the function for the surrogate's own type. The Function
   * renderer and editor later read this text and the type to choose their combo box.
   */
  private void refreshFunctionValue(int row, MdxSurrogate surrogate) {
    switch(surrogate.getSurrogateType()) {
      case KRIGING_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt(surrogate.getKrigingSurrogateType().getFunctionType().getPresentationName(),
            row, MdxSurrogateTableModel.Column.Function.getValue());
        break;
      case LEAST_SQUARES_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt(surrogate.getLeastSquaresSurrogateType().getFunctionType().getPresentationName(),
            row, MdxSurrogateTableModel.Column.Function.getValue());
        break;
      case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt(surrogate.getRBFSurrogateType().getFunctionType().getPresentationName(),
            row, MdxSurrogateTableModel.Column.Function.getValue());
        break;
    }
  }

  /**
   * Types without tuning get a blank cell, which getCellRenderer then paints with the default
   * renderer.
   */
  private void refreshTuningValue(int row, MdxSurrogate surrogate) {
    switch(surrogate.getSurrogateType()) {
      case KRIGING_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt(surrogate.getKrigingSurrogateType().getTuningType().getPresentationName(),
            row, MdxSurrogateTableModel.Column.Tuning.getValue());
        break;
      case LEAST_SQUARES_SURROGATE_TYPE:
      case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.Tuning.getValue());
        break;
    }
  }

  /**
   * Kriging rows hold the regression order, and the other types get a blank String. That String is
   * what makes getCellRenderer choose the default renderer for the Order column.
   */
  private void refreshRegressionOrder(int row, MdxSurrogate surrogate) {
    switch(surrogate.getSurrogateType()) {
      case KRIGING_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt(surrogate.getKrigingSurrogateType().getRegressionOrder(),
            row, MdxSurrogateTableModel.Column.Order.getValue());
        break;
      case LEAST_SQUARES_SURROGATE_TYPE:
      case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.Order.getValue());
        break;
    }
  }

  /**
   * The shape factor appears only where it applies: kriging rows, and RBF rows with the Gaussian,
   * multiquadratic or inverse multiquadratic function. Every other row gets a blank String.
   */
  private void refreshShapeFactor(int row, MdxSurrogate surrogate) {
    switch(surrogate.getSurrogateType()) {
      case KRIGING_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt(surrogate.getKrigingSurrogateType().getShapeFactor(), row,
            MdxSurrogateTableModel.Column.ShapeFactor.getValue());
        break;
      case LEAST_SQUARES_SURROGATE_TYPE:
        getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.ShapeFactor.getValue());
        break;
      case RADIAL_BASIS_FUNCTION_SURROGATE_TYPE:
        if (surrogate.getRBFSurrogateType().getFunctionType() ==
            MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE ||
            surrogate.getRBFSurrogateType().getFunctionType() ==
            MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.MULTIQUADRATIC_FUNCTION_TYPE ||
            surrogate.getRBFSurrogateType().getFunctionType() ==
            MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.INVERSE_MULTIQUADRATIC_FUNCTION_TYPE) {
          getSurrogateTableModel().setValueAt(surrogate.getRBFSurrogateType().getShapeFactor(), row,
              MdxSurrogateTableModel.Column.ShapeFactor.getValue());
        } else {
          getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.ShapeFactor.getValue());
        }
    }
  }

  /**
   * Rows that are not Computed have all five statistics blanked. Computed rows get R2, RMSE,
   * cross-validation and PRESS, and get R2Adj only for least squares surrogates.
   */
  private void refreshStatistics(int row, MdxSurrogate surrogate) {
    if (surrogate.getSurrogateState() != MdxSurrogate.SurrogateState.Computed) {
      getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.R2.getValue());
      getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.R2Adj.getValue());
      getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.RMSE.getValue());
      getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.CrossValidation.getValue());
      getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.Press.getValue());
    } else {
      switch(surrogate.getSurrogateType()) {
        case LEAST_SQUARES_SURROGATE_TYPE:
          if (surrogate.getSurrogateState() == MdxSurrogate.SurrogateState.Computed) {
            getSurrogateTableModel().setValueAt(surrogate.getRSquaredAdjusted(), row,
                    MdxSurrogateTableModel.Column.R2Adj.getValue());
          } else {
            getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.R2Adj.getValue());
          }
          break;

        default:
          getSurrogateTableModel().setValueAt("", row, MdxSurrogateTableModel.Column.R2Adj.getValue());
          break;
      }

      getSurrogateTableModel().setValueAt(surrogate.getRSquared(), row,
              MdxSurrogateTableModel.Column.R2.getValue());
      getSurrogateTableModel().setValueAt(surrogate.getRootMeanSquaredError(), row,
              MdxSurrogateTableModel.Column.RMSE.getValue());
      getSurrogateTableModel().setValueAt(surrogate.getCrossValidation(), row,
              MdxSurrogateTableModel.Column.CrossValidation.getValue());
      getSurrogateTableModel().setValueAt(surrogate.getPressValue(), row,
              MdxSurrogateTableModel.Column.Press.getValue());
    }
  }

  /**
   * The state cell holds the state's icon, or a blank String when the state has no icon.
   */
  private void refreshStateAndStatistics(int row, MdxSurrogate surrogate) {
    ImageIcon icon = surrogate.getSurrogateState().getIcon();
    getSurrogateTableModel().setValueAt((icon == null) ? "" : icon,
        row, MdxSurrogateTableModel.Column.State.getValue());
    refreshStatistics(row, surrogate);
  }

  /**
   * The row argument is a model row index. After the column-specific refresh, column visibility is
   * recomputed and the whole table is told that its data changed, so renderers are chosen again
   * for every cell.
   */
  public void refreshValue(int row, MdxSurrogateTableModel.Column column, MdxSurrogate surrogate) {
    // Icon and statistics are refreshed whichever column changed.
    refreshStateAndStatistics(row, surrogate);

    switch(column) {
      case Name:
        getSurrogateTableModel().setValueAt(surrogate.getPresentationName(), row, column.getValue());
        break;
      // A new response or design set changes the statistics key for this surrogate, so the cached
      // statistics are rebuilt.
      case StudyResponse:
        String name = (surrogate.getStudyResponse() == null) ? "" : surrogate.getStudyResponse().getPresentationName();
        getSurrogateTableModel().setValueAt(name, row, column.getValue());
        updateResponseStats();
        break;
      case DesignSet:
        name = (surrogate.getDesignSet() == null) ? "" : surrogate.getDesignSet().getPresentationName();
        getSurrogateTableModel().setValueAt(name, row, column.getValue());
        updateResponseStats();
        break;
      // A type change can alter every type-dependent cell, so editability is updated first and the
      // function, tuning, order and shape factor cells are then rewritten from the surrogate.
      case SurrogateType:
        getSurrogateTableModel().setValueAt(surrogate.getSurrogateType().getPresentationName(),
            row, column.getValue());
        refreshEditableCells(row, surrogate);
        refreshFunctionValue(row, surrogate);
        refreshTuningValue(row, surrogate);
        refreshRegressionOrder(row, surrogate);
        refreshShapeFactor(row, surrogate);
        break;
      case Function:
        refreshFunctionValue(row, surrogate);
        refreshEditableCells(row, surrogate);
        refreshShapeFactor(row, surrogate);
        break;
      case Order:
        refreshRegressionOrder(row, surrogate);
        break;
      // Tuning decides whether a kriging shape factor can be edited, so editability and the shape
      // factor cell are refreshed together with it.
      case Tuning:
        refreshTuningValue(row, surrogate);
        refreshEditableCells(row, surrogate);
        refreshShapeFactor(row, surrogate);
        break;
      case ShapeFactor:
        refreshShapeFactor(row, surrogate);
        break;
    }
    refreshColumnVisibility();
    getSurrogateTableModel().fireTableDataChanged();
  }

  /**
   * TableCellEditor and TableCellRenderer for object selector cells
   */
  private abstract class ObjectSelectorEditor extends AbstractCellEditor
      implements TableCellEditor, TableCellRenderer {

    /**
     * One selector field per editor instance, created on first use. Each call to getSelector
     * replaces its descriptor.
     */
    private ObjectSelectorField selector;
    private boolean isEditor;

    public ObjectSelectorEditor(boolean isEditor) {
      this.isEditor = isEditor;
    }

    /**
     * Returns null because a choice is written to the surrogate through update when the selection
     * changes, not through the table model.
     */
    @Override
    public Object getCellEditorValue() {
      return null;
    }

    /**
     * Only instances built as editors register the selection listener, so the shared renderers
     * never change a surrogate while they paint.
     */
    protected ObjectSelectorField getSelector(SelectorDescriptor desc) {
      if (selector == null) {
        selector = new ObjectSelectorField();
        selector.setCompact(true);
        selector.changeBackgroundColor(Color.white);
        selector.setAlignmentX(Component.CENTER_ALIGNMENT);
        selector.setAutoscrolls(false);
        if (isEditor) {
          selector.addSelectionListener(new SelectionListener() {
            @Override
            public void selectionChanged(SelectionEvent e) {
              // The chosen keys are turned back into project objects, and only the first is passed
              // to update, since the descriptors allow a single selection.
              if (selector.hasSelection()) {
                Collection<ClientServerObject> selected =
                    SelectorUtils.createObjects(surrogateManager.getProject(),
                        selector.getSelected());
                if (selected.size() > 0) {
                  update(selected.iterator().next());
                }
              }
            }
          });
        }
      }
      selector.setModelDescriptor(desc);
      return selector;
    }

    @Override
    public Component getTableCellEditorComponent(final JTable table, final Object value,
                                                 boolean isSelected, int row, final int column) {
      // Both the editor and renderer paths convert the view row to a model row before looking up
      // the surrogate.
      return getObjectSelectorEditor(table.convertRowIndexToModel(row));
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value,
                                                   final boolean isSelected, boolean hasFocus,
                                                   int row, int column) {
      return getObjectSelectorEditor(table.convertRowIndexToModel(row));
    }

    protected abstract Component getObjectSelectorEditor(int rowModelIndex);

    protected void update(Object selectedObject) {
    }
  }

  /**
   * The surrogate field is overwritten on every component request, so update acts on the row most
   * recently prepared by this instance. Editors are created per edit, so for an editor that is the
   * edited row.
   */
  private class StudyResponseObjectSelectorEditor extends ObjectSelectorEditor {
    private MdxSurrogate surrogate = null;

    public StudyResponseObjectSelectorEditor(boolean isEditor) {
      super(isEditor);
    }

    @Override
    protected Component getObjectSelectorEditor(int rowModelIndex) {
      surrogate = mapper.hasSurrogate(rowModelIndex);
      // Missing or disconnected surrogates are painted as plain cells instead of as a selector.
      if (surrogate == null || !surrogate.isConnected()) {
        return getDefaultTableCellRenderer();
      }
      // Passes this surrogate's key as the "Providers" context entry of the response filter, and
      // preselects the current response when there is one.
      NeoProperty contextMap = new NeoProperty();
      List<String> dsKeyList = new ArrayList<>();
      dsKeyList.add(surrogate.getObjectKeyAsString());
      contextMap.put("Providers", dsKeyList);
      SelectorDescriptor descriptor = new SelectorDescriptor.Builder(
          surrogateManager.getProject(), FilterModel.MdxStudyResponseFilterModel).
          selectionType(ModelDescriptor.SelectionType.Single).contextMap(contextMap).build();
      if (surrogate.getStudyResponse() != null) {
        descriptor.setSelected(Arrays.asList(surrogate.getStudyResponse()));
      }
      return getSelector(descriptor);
    }

    /**
     * Applies a chosen response only when the surrogate belongs to a design study and the response
     * differs from the current one, so choosing the same response again does nothing.
     */
    protected void update(Object selectedObject) {
      MdxDesignStudy study = surrogate.getDesignStudy();
      if (selectedObject instanceof MdxStudyResponse && study != null) {
        MdxStudyResponse response = (MdxStudyResponse) selectedObject;
        if ((response != null) && !response.equals(surrogate.getStudyResponse())) {
          surrogate.setStudyResponse(response);
        }
      }
    }
  }

  private class DesignSetObjectSelectorEditor extends ObjectSelectorEditor {
    private MdxSurrogate surrogate = null;

    public DesignSetObjectSelectorEditor(boolean isEditor) {
      super(isEditor);
    }

    @Override
    protected Component getObjectSelectorEditor(int rowModelIndex) {
      surrogate = mapper.hasSurrogate(rowModelIndex);
      if (surrogate == null) {
        return getDefaultTableCellRenderer();
      }
      // The surrogate itself is passed as the filter context, and the current design set is
      // preselected when one exists.
      SelectorDescriptor descriptor = new SelectorDescriptor.Builder(
          surrogateManager.getProject(), FilterModel.MdxDesignSetsFilterModel).
          selectionType(ModelDescriptor.SelectionType.Single).context(new CsoKeyProvider[]{surrogate}).build();
      if (surrogate.getDesignSet() != null) {
        descriptor.setSelected(Arrays.asList(surrogate.getDesignSet()));
      }
      return getSelector(descriptor);
    }

    /**
     * Sets the design set only when it differs from the current one. The surrogate's own change
     * handling then leads to refreshValue for the DesignSet column.
     */
    protected void update(Object selectedObject) {
      if (selectedObject instanceof MdxDesignSet) {
        MdxDesignSet designSet = (MdxDesignSet) selectedObject;
        if ((designSet != null) && !designSet.equals(surrogate.getDesignSet())) {
          surrogate.setDesignSet(designSet);
        }
      }
    }
  }

  /**
   * Lazily creates the single non-editing instance shared by every cell in the column.
   */
  private StudyResponseObjectSelectorEditor getStudyResponseObjectSelectorRenderer() {
    if (studyResponseObjectSelectorRenderer == null) {
      studyResponseObjectSelectorRenderer = new StudyResponseObjectSelectorEditor(false);
    }
    return studyResponseObjectSelectorRenderer;
  }

  private StudyResponseObjectSelectorEditor getNewStudyResponseObjectSelectorEditor() {
    return new StudyResponseObjectSelectorEditor(true);
  }

  private DesignSetObjectSelectorEditor getDesignSetObjectSelectorRenderer() {
    if (designSetObjectSelectorRenderer == null) {
      designSetObjectSelectorRenderer = new DesignSetObjectSelectorEditor(false);
    }
    return designSetObjectSelectorRenderer;
  }

  private DesignSetObjectSelectorEditor getNewDesignSetObjectSelectorEditor() {
    return new DesignSetObjectSelectorEditor(true);
  }

  /**
   * Convenience method to safely look up a surrogate type string in its enum.
   *
   * @param valueTypeStr A surrogate type string.
   *
   * @return The surrogate type enum.
   */
  public MdxSurrogate.MdxSurrogateTypeEnum surrogateTypeIndexOf(String valueTypeStr) {
    // Each lookup method returns null for a string that matches no constant, and the combo box
    // editors treat null as "leave the surrogate unchanged".
    if (collator.compare(valueTypeStr, MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE.getPresentationName()) == 0) {
      return MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxSurrogate.MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE.getPresentationName()) == 0) {
      return MdxSurrogate.MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxSurrogate.MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE.getPresentationName()) == 0) {
      return MdxSurrogate.MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE;
    }
    return null;
  }

  /**
   * A subclass of the ComboBox editor for handling changes to the surrogate type.
   */
  private class SurrogateTypeComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public SurrogateTypeComboBoxEditor(MdxAbstractTable table, Collection<String> items,
                                       int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    /**
     * Ignores non-String values, unknown names and the type the surrogate already has, so
     * re-selecting the current entry sets nothing.
     */
    @Override
    protected void update(int rowModelIndex, Object value) {
      if (!(value instanceof String)) {
        return;
      }
      MdxSurrogate surrogate = mapper.hasSurrogate(rowModelIndex);
      MdxSurrogate.MdxSurrogateTypeEnum newSurrogateType =
          surrogateTypeIndexOf((String)value);
      if ((newSurrogateType != null) && newSurrogateType != surrogate.getSurrogateType()) {
        surrogate.setSurrogateType(newSurrogateType);
      }
    }
  }

  /**
   * The order of the entries in the vector is the order of the items in the drop-down list.
   */
  private synchronized void initSurrogateTypeComboBoxEditor() {
    Vector<String> types = new Vector<>();
    types.add(MdxSurrogate.MdxSurrogateTypeEnum.LEAST_SQUARES_SURROGATE_TYPE.getPresentationName());
    types.add(MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE.getPresentationName());
    types.add(MdxSurrogate.MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE.getPresentationName());
    surrogateTypeComboBoxEditor = new SurrogateTypeComboBoxEditor(this, types,
        MdxSurrogateTableModel.Column.SurrogateType.getValue());
  }

  private SurrogateTypeComboBoxEditor getSurrogateTypeComboBoxEditor() {
    if (surrogateTypeComboBoxEditor == null) {
      initSurrogateTypeComboBoxEditor();
    }
    return surrogateTypeComboBoxEditor;
  }

  public MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum krigingFunctionIndexOf(String valueTypeStr) {
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.EXPONENTIAL_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.EXPONENTIAL_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.LINEAR_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.LINEAR_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.SPHERICAL_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.SPHERICAL_FUNCTION_TYPE;
    }
    return null;
  }

  /**
   * A subclass of the ComboBox editor for handling changes to the kriging function type.
   */
  private class KrigingFunctionComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public KrigingFunctionComboBoxEditor(MdxAbstractTable table, Collection<String> items,
                                       int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    /**
     * The kriging function is changed only on a real change. The cell text is rewritten later
     * through refreshValue.
     */
    @Override
    protected void update(int rowModelIndex, Object value) {
      if (!(value instanceof String)) {
        return;
      }
      MdxSurrogate surrogate = mapper.hasSurrogate(rowModelIndex);
      if (surrogate != null) {
        MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum
            newKrigingFunction = krigingFunctionIndexOf((String) value);
        if ((newKrigingFunction != null) && newKrigingFunction
            != surrogate.getKrigingSurrogateType().getFunctionType()) {
          surrogate.getKrigingSurrogateType().setFunctionType(newKrigingFunction);
        }
      }
    }
  }

  /**
   * Lists the four kriging functions in the order that the drop-down shows them.
   */
  private synchronized void initKrigingFunctionComboBoxEditor() {
    Vector<String> functions = new Vector<>();
    functions.add(MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.EXPONENTIAL_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.LINEAR_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxKrigingSurrogateType.MdxKrigingFunctionTypeEnum.SPHERICAL_FUNCTION_TYPE.getPresentationName());
    krigingFunctionComboBoxEditor = new KrigingFunctionComboBoxEditor(this, functions,
        MdxSurrogateTableModel.Column.Function.getValue());
  }

  private KrigingFunctionComboBoxEditor getKrigingFunctionComboBoxEditor() {
    if (krigingFunctionComboBoxEditor == null) {
      initKrigingFunctionComboBoxEditor();
    }
    return krigingFunctionComboBoxEditor;
  }

  public MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum leastSquaresFunctionIndexOf(String valueTypeStr) {
    if (collator.compare(valueTypeStr, MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.LINEAR_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.LINEAR_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.QUADRATIC_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.QUADRATIC_FUNCTION_TYPE;
    }
    return null;
  }

  /**
   * A subclass of the ComboBox editor for handling changes to the least squares function type.
   */
  private class LeastSquaresFunctionComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public LeastSquaresFunctionComboBoxEditor(MdxAbstractTable table, Collection<String> items,
                                         int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    /**
     * Changes the least squares function only when the name maps to a constant that differs from
     * the current function.
     */
    @Override
    protected void update(int rowModelIndex, Object value) {
      if (!(value instanceof String)) {
        return;
      }
      MdxSurrogate surrogate = mapper.hasSurrogate(rowModelIndex);
      if (surrogate != null) {
        MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum
            newLeastSquaresFunction = leastSquaresFunctionIndexOf((String) value);
        if ((newLeastSquaresFunction != null) && newLeastSquaresFunction
            != surrogate.getLeastSquaresSurrogateType().getFunctionType()) {
          surrogate.getLeastSquaresSurrogateType().setFunctionType(newLeastSquaresFunction);
        }
      }
    }
  }

  private synchronized void initLeastSquaresFunctionComboBoxEditor() {
    Vector<String> functions = new Vector<>();
    functions.add(MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.LINEAR_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxLeastSquaresSurrogateType.MdxLeastSquaresFunctionTypeEnum.QUADRATIC_FUNCTION_TYPE.getPresentationName());
    leastSquaresFunctionComboBoxEditor = new LeastSquaresFunctionComboBoxEditor(this, functions,
        MdxSurrogateTableModel.Column.Function.getValue());
  }

  private LeastSquaresFunctionComboBoxEditor getLeastSquaresFunctionComboBoxEditor() {
    if (leastSquaresFunctionComboBoxEditor == null) {
      initLeastSquaresFunctionComboBoxEditor();
    }
    return leastSquaresFunctionComboBoxEditor;
  }

  public MdxRBFSurrogateType.MdxRBFFunctionTypeEnum rbfFunctionIndexOf(String valueTypeStr) {
    if (collator.compare(valueTypeStr, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.MULTIQUADRATIC_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.MULTIQUADRATIC_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.INVERSE_MULTIQUADRATIC_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.INVERSE_MULTIQUADRATIC_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.CUBIC_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.CUBIC_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.LINEAR_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.LINEAR_FUNCTION_TYPE;
    }
    if (collator.compare(valueTypeStr, MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.THIN_PLATE_FUNCTION_TYPE.getPresentationName()) == 0) {
      return MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.THIN_PLATE_FUNCTION_TYPE;
    }
    return null;
  }

  /**
   * A subclass of the ComboBox editor for handling changes to the RBF function type.
   */
  private class RBFFunctionComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public RBFFunctionComboBoxEditor(MdxAbstractTable table, Collection<String> items,
                                     int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    /**
     * Changing the RBF function alters whether the shape factor applies, which refreshValue
     * handles for the Function column.
     */
    @Override
    protected void update(int rowModelIndex, Object value) {
      if (!(value instanceof String)) {
        return;
      }
      MdxSurrogate surrogate = mapper.hasSurrogate(rowModelIndex);
      if (surrogate != null) {
        MdxRBFSurrogateType.MdxRBFFunctionTypeEnum
            newRBFFunction = rbfFunctionIndexOf((String) value);
        if ((newRBFFunction != null) && newRBFFunction
            != surrogate.getRBFSurrogateType().getFunctionType()) {
          surrogate.getRBFSurrogateType().setFunctionType(newRBFFunction);
        }
      }
    }
  }

  /**
   * The drop-down lists the RBF functions that use a shape factor first, then linear, cubic and
   * thin plate.
   */
  private synchronized void initRBFFunctionComboBoxEditor() {
    Vector<String> functions = new Vector<>();
    functions.add(MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.GAUSSIAN_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.MULTIQUADRATIC_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.INVERSE_MULTIQUADRATIC_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.LINEAR_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.CUBIC_FUNCTION_TYPE.getPresentationName());
    functions.add(MdxRBFSurrogateType.MdxRBFFunctionTypeEnum.THIN_PLATE_FUNCTION_TYPE.getPresentationName());
    radialBasisFunctionComboBoxEditor = new RBFFunctionComboBoxEditor(this, functions,
        MdxSurrogateTableModel.Column.Function.getValue());
  }

  private RBFFunctionComboBoxEditor getRBFFunctionComboBoxEditor() {
    if (radialBasisFunctionComboBoxEditor == null) {
      initRBFFunctionComboBoxEditor();
    }
    return radialBasisFunctionComboBoxEditor;
  }

  public MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum krigingTuningIndexOf(String valueTypeStr) {
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.NONE.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.NONE;
    }
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.FAST_KRIGING.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.FAST_KRIGING;
    }
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.GAUSSIAN_PROCESS.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.GAUSSIAN_PROCESS;
    }
    if (collator.compare(valueTypeStr, MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.PRECISE_KRIGING.getPresentationName()) == 0) {
      return MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.PRECISE_KRIGING;
    }
    return null;
  }

  /**
   * A subclass of the ComboBox editor for handling changes to the tuning type.
   */
  private class KrigingTuningComboBoxEditor extends MdxAbstractTable.ComboBoxEditor {
    public KrigingTuningComboBoxEditor(MdxAbstractTable table, Collection<String> items,
                                         int editingColumnModelIndex) {
      super(table, items, editingColumnModelIndex);
    }

    /**
     * Setting a new tuning type is what later locks or unlocks the kriging shape factor cell,
     * through refreshEditableCells.
     */
    @Override
    protected void update(int rowModelIndex, Object value) {
      if (!(value instanceof String)) {
        return;
      }
      MdxSurrogate surrogate = mapper.hasSurrogate(rowModelIndex);
      if (surrogate != null) {
        MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum
            newTuning = krigingTuningIndexOf((String)value);
        if ((newTuning != null) && newTuning !=
            surrogate.getKrigingSurrogateType().getTuningType()) {
          surrogate.getKrigingSurrogateType().setTuningType(newTuning);
        }
      }
    }
  }

  /**
   * NONE comes first in the tuning drop-down. It is the only tuning that leaves the shape factor
   * editable.
   */
  private synchronized void initKrigingTuningComboBoxEditor() {
    Vector<String> tuningTypes = new Vector<>();
    tuningTypes.add(MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.NONE.getPresentationName());
    tuningTypes.add(MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.FAST_KRIGING.getPresentationName());
    tuningTypes.add(MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.PRECISE_KRIGING.getPresentationName());
    tuningTypes.add(MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.GAUSSIAN_PROCESS.getPresentationName());
    krigingTuningComboBoxEditor = new KrigingTuningComboBoxEditor(this, tuningTypes,
        MdxSurrogateTableModel.Column.Tuning.getValue());
  }

  private KrigingTuningComboBoxEditor getKrigingTuningComboBoxEditor() {
    if (krigingTuningComboBoxEditor == null) {
      initKrigingTuningComboBoxEditor();
    }
    return krigingTuningComboBoxEditor;
  }

  private class RegressionOrderSpinnerEditor extends MdxAbstractTable.SpinnerEditor {
    private MdxSurrogate surrogate = null;

    public RegressionOrderSpinnerEditor() {
      // Combined with RegressionOrderFilter, typed input can only be a single digit from 0 to 2.
      super(0L, 0L, 2L, 1L, new RegressionOrderFilter());
    }

    /**
     * Applies only to kriging surrogates and only when the order changes. A UserException from the
     * surrogate first resets the cell to the order that was kept, then is rethrown so the error
     * still reaches the caller.
     */
    @Override
    protected void update(Object value) {
      if ((surrogate == null) || !(value instanceof Long)) {
        return;
      }
      int newOrder = ((Long)value).intValue();
      if (surrogate.getSurrogateType() == MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE &&
          ((Long) value).intValue() != surrogate.getKrigingSurrogateType().getRegressionOrder()) {
        try {
          surrogate.getKrigingSurrogateType().setRegressionOrder(newOrder);
        } catch (UserException e) {
          Integer row = mapper.hasRow(surrogate);
          if (row != null) {
            refreshRegressionOrder(row, surrogate);
          }
          throw e;
        }
      }
    }

    /**
     * Captures the surrogate of the row being edited, so update still writes to the right
     * surrogate if rows are re-sorted during the edit.
     */
    @Override
    protected void beginEdit(int row, int column) {
      surrogate = mapper.hasSurrogate(convertRowIndexToModel(row));
    }
  }

  private RegressionOrderSpinnerEditor getRegressionOrderSpinnerRenderer() {
    if (regressionOrderSpinnerRenderer == null) {
      regressionOrderSpinnerRenderer = new RegressionOrderSpinnerEditor();
    }
    return regressionOrderSpinnerRenderer;
  }

  /**
   * DocumentFilter for regression order editing.
   */
  private class RegressionOrderFilter extends DocumentFilter {

    /**
     * Accepts an insertion only when it is one allowed digit and the document would then hold
     * exactly one character. For example, typing "1" into an empty field is kept, and typing it
     * after an existing "0" is dropped.
     */
    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
        throws BadLocationException {

      //  This rejects the entered text by doing nothing!

      int currentLength = fb.getDocument().getLength();
      int newLength = currentLength + text.length();

      if (accept(text) && newLength == 1) {
        super.insertString(fb, offset, text, attr);
      }
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
        throws BadLocationException {

      //  This rejects the entire replacement String

      int currentLength = fb.getDocument().getLength();
      int newTextLength = (text == null) ? 0 : text.length();
      // The resulting length counts the selected characters as removed. Replacing a selected "0"
      // with "2" gives 1 + 1 - 1 = 1 and is accepted.
      int newLength = currentLength + newTextLength - length;

      if (accept(text) && newLength == 1) {
        super.replace(fb, offset, length, text, attrs);
      }
    }

    /**
     * Only the exact strings "0", "1" and "2" pass, so multi-character pastes and other digits are
     * refused.
     */
    public boolean accept(String s) {
      return (s.equals("0") || s.equals("1") || s.equals("2"));
    }

  }

  /**
   * Applies the edited value of the given cell to its surrogate; called when cell editing stops.
   *
   * @param rowViewIndex
   * @param columnViewIndex
   */
  protected void updateValueAt(int rowViewIndex, int columnViewIndex) {
    // A negative index means the mouse position that ended the edit was outside the table, and
    // then nothing is applied.
    if (rowViewIndex < 0 || columnViewIndex < 0) {
      return;
    }
    int modelRowIndex = convertRowIndexToModel(rowViewIndex);
    MdxSurrogate surrogate = mapper.hasSurrogate(modelRowIndex);
    if (surrogate == null) {
      return;
    }
    String columnIdentifier = getColumnName(columnViewIndex);
    if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.Name.getPresentationName()) == 0) {
      String newName = getNameAt(modelRowIndex);
      // A blank name is not applied. refreshValue writes the surrogate's current name back into
      // the cell instead.
      if (newName == null || newName.trim().isEmpty()) {
        refreshValue(modelRowIndex, MdxSurrogateTableModel.Column.Name, surrogate);
      } else {
        newName = newName.trim();
        if (!newName.equals(surrogate.getPresentationName())) {
          surrogate.setPresentationName(newName);
        }
      }
    } else if (collator.compare(columnIdentifier, MdxSurrogateTableModel.Column.ShapeFactor.getPresentationName()) == 0) {
      // A shape factor is applied to RBF surrogates, and to kriging surrogates only when tuning is
      // NONE. In every other case the cell is rewritten from the surrogate.
      Double newShapeFactor = getShapeFactorAt(modelRowIndex);
      if (newShapeFactor != null) {
        MdxKernelFuncFitSurrogateType surrType = null;
        if (surrogate.getSurrogateType() == MdxSurrogate.MdxSurrogateTypeEnum.RADIAL_BASIS_FUNCTION_SURROGATE_TYPE &&
                newShapeFactor != surrogate.getRBFSurrogateType().getShapeFactor()) {
          surrType = surrogate.getRBFSurrogateType();
        } else if (surrogate.getSurrogateType() == MdxSurrogate.MdxSurrogateTypeEnum.KRIGING_SURROGATE_TYPE &&
                surrogate.getKrigingSurrogateType().getTuningType() == MdxKrigingSurrogateType.MdxKrigingTuningTypeEnum.NONE &&
                newShapeFactor != surrogate.getKrigingSurrogateType().getShapeFactor()) {
          surrType = surrogate.getKrigingSurrogateType();
        } else {
          refreshShapeFactor(modelRowIndex, surrogate);
        }
        if (surrType != null) {
          try {
              surrType.setShapeFactor(newShapeFactor);
          } catch (UserException e) {
            refreshShapeFactor(modelRowIndex, surrogate);
            throw e;
          }
        }
      }
    }
  }

  /**
   * Editing that stops is mapped back to a cell through newMouseclickPoint, the point recorded by
   * the parent table. A cancelled edit applies nothing.
   */
  protected CellEditorListener createDefaultCellEditorListener() {
    return new CellEditorListener() {
      @Override
      public void editingStopped(final ChangeEvent e) {
        updateValueAt(rowAtPoint(newMouseclickPoint), columnAtPoint(newMouseclickPoint));
      }

      @Override
      public void editingCanceled(final ChangeEvent e) {
      }
    };
  }

  /**
   * Integer, double and text editors all share the same listener, so updateValueAt is the single
   * place where edited values reach a surrogate.
   */
  @Override
  protected CellEditorListener integerCellEditorListener() {
    return createDefaultCellEditorListener();
  }

  @Override
  protected CellEditorListener doubleCellEditorListener() {
    return createDefaultCellEditorListener();
  }

  @Override
  protected CellEditorListener textTableCellEditorListener() {
    return createDefaultCellEditorListener();
  }

  /**
   * The Name, Order and ShapeFactor readers take a model row and find the column by presentation
   * name. Each casts the cell content to the type that column holds.
   */
  protected String getNameAt(int rowModelIndex) {
    return (String) getCellValueAt(rowModelIndex, MdxSurrogateTableModel.Column.Name.getPresentationName());
  }

  protected Long getRegressionOrderAt(int rowModelIndex) {
    return (Long) getCellValueAt(rowModelIndex, MdxSurrogateTableModel.Column.Order.getPresentationName());
  }

  protected Double getShapeFactorAt(int rowModelIndex) {
    return (Double) getCellValueAt(rowModelIndex, MdxSurrogateTableModel.Column.ShapeFactor.getPresentationName());
  }

  /**
   * Once set to true, tree selection events no longer change the table's rows.
   */
  public void setClosed(boolean isClosed) {
    this.isClosed = isClosed;
  }
}
