package star.mdx.ui.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.Collator;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.AbstractCellEditor;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.MenuSelectionManager;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicCheckBoxMenuItemUI;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.DocumentFilter;
import javax.swing.text.InternationalFormatter;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.JXTableHeader;
import org.jdesktop.swingx.action.AbstractActionExt;
import org.jdesktop.swingx.action.ActionContainerFactory;
import org.jdesktop.swingx.table.ColumnControlButton;
import org.jdesktop.swingx.table.ColumnControlPopup;
import org.jdesktop.swingx.table.ColumnFactory;
import org.jdesktop.swingx.table.TableColumnExt;

import star.annotation.Internal;
import star.base.neo.BoundedScalarRange;
import star.base.neo.DoubleVector;
import star.base.neo.DoubleVectorWithUnitsFormatter;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoDoubleField;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoException;
import star.base.neo.NeoFormattedTextField;
import star.base.neo.NeoIntegerField;
import star.base.neo.UserException;
import star.common.ArrayPhysicalQuantityInput;
import star.common.DoubleVectorWithUnits;
import star.common.DoubleWithUnits;
import star.common.PhysicalQuantityParser;
import star.common.ScalarPhysicalQuantityInput;
import star.common.StarColor;
import star.common.StarSettings;
import star.common.VectorPhysicalQuantityInput;
import star.common.ui.BoundedScalarRangeField;
import star.common.ui.DoubleVectorWithUnitsField;
import star.common.ui.DoubleWithUnitsField;
import star.common.ui.ScalarPhysicalQuantityField;
import star.common.ui.VectorPhysicalQuantityField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.EdtUtils;

/**
 * SwingX JXTable with some convenience added,
 * for example: centered headers, grid lines, a Tab KeyStroke that jumps to the
 * next editable cell, a custom column control and default cell editors for
 * numbers, physical quantities and arrays.
 */
public class MdxAbstractTable extends JXTable
{
	/**
	 * The ToolTips for the table header.
	 */
	private String headerToolTips[] = {""};

	/**
	 * Associations between column name and cell class.
	 */
	private HashMap<String, Class> tableCellClasses = null;

	/**
	 * The true or false table cell editor.
	 */
	protected TableCellEditor booleanTableCellEditor = null;

	/**
	 * The string value table cell editor.
	 */
	protected TableCellEditor textTableCellEditor = null;

	/**
	 * The double value table cell editor.
	 */
	protected TableCellEditor doubleTableCellEditor = null;

	/**
	 * The physical quantity table cell editor.
	 */
	protected TableCellEditor quantityValueCellEditor = null;

	/**
	 * The array quantity input table cell editor.
	 */
	protected TableCellEditor arrayQuantityCellEditor = null;

	/**
	 * The double with units table cell editor.
	 */
	protected TableCellEditor doubleWithUnitsCellEditor = null;

	/**
	 * The integer table cell editor.
	 */
	protected TableCellEditor integerTableCellEditor = null;

	/**
	 * The bounded scalar range table cell editor.
	 */
	protected TableCellEditor boundedScalarRangeCellEditor = null;

	/**
	 * Compare method based on strings. Used to compare column identifier and
	 * model's column names at runtime.
	 */
	private Collator collator = null;
	
	/** The grid line color */
	private static final Color GRID_LINE_COLOR = UIManager.getColor("Table.gridColor");

	/**
	 * The constant MdxAbstractTable row height: 25 pixels
	 */
	private static final int DEFAULT_ROW_HEIGHT = 25;


	/**
	 * Boolean flag to ignore selections.
	 */
	private boolean ignoreSelection = false;

	/**
	 * Constructor of MdxAbstractTable.
	 * @param tableModel A custom table model.
	 */
	public MdxAbstractTable(MdxAbstractTableModel tableModel)
	{
		super(tableModel);
		init(tableModel, null, null);
	}

	/**
	 * Constructor of MdxAbstractTable.
	 * @param tableModel a custom table model.
	 * @param columnNames column names.
	 * @param widths column widths.
	 */
	public MdxAbstractTable(MdxAbstractTableModel tableModel, String[] columnNames,
													Integer[] widths)
	{
		super(tableModel);
		init(tableModel, columnNames, widths);
	}

	/**
	 * Constructor of MdxAbstractTable.
	 * @param tableModel a custom table model.
	 * @param columnNames column names.
	 * @param widths column widths.
	 */
	public MdxAbstractTable(MdxAbstractTableModel tableModel, String[] columnNames, int[] widths)
	{
		super(tableModel);
		// widths must not be null here. The boxed array goes through init to the Integer overload
		// of setColumnWidth, which also sets a minimum width.
		Integer[] integerWidths = new Integer[widths.length];
		for (int i = 0; i < widths.length; i++)
		{
			integerWidths[i] = widths[i];
		}
		init(tableModel, columnNames, integerWidths);
	}

	/**
	 * Initialize a class instance.
	 * @param tableModel a custom table model
	 * @param columnNames column names
	 * @param widths column widths
	 */
	private void init(MdxAbstractTableModel tableModel, String[] columnNames,
										Integer[] widths)
	{
		// initialize collator
		collator = Collator.getInstance(MdxConstants.locale);
		// At TERTIARY strength, differences in letters, accents and case all count as unequal.
		collator.setStrength(Collator.TERTIARY);

		// default text alignment of header
		setHeaderHorizontalAlignment(SwingConstants.CENTER);
		
		// Set preferred column widths
		if ((columnNames != null) || (widths != null))
		{
			// Both arrays are used once either one is non-null, so a caller passing one must pass
			// the other.
			setColumnWidth(columnNames, widths);
		}

		// get default table cell editors and add change listener
		booleanTableCellEditor = getDefaultEditor(Boolean.class);
		// The Boolean and String editors are the table's own default editors. These listeners
		// therefore also see edits in any column that uses the class defaults.
		booleanTableCellEditor.addCellEditorListener(booleanCellEditorListener());
		textTableCellEditor = getDefaultEditor(String.class);
		textTableCellEditor.addCellEditorListener(textTableCellEditorListener());
		doubleTableCellEditor = new MdxAbstractTable.DoubleFieldEditor();
		doubleTableCellEditor.addCellEditorListener(doubleCellEditorListener());
		quantityValueCellEditor = new MdxAbstractTable.PhysicalQuantityFieldEditor();
		quantityValueCellEditor.addCellEditorListener(quantityCellEditorListener());
		arrayQuantityCellEditor = new ArrayQuantityFieldEditor();
		arrayQuantityCellEditor.addCellEditorListener(arrayValueCellEditorListener());
		doubleWithUnitsCellEditor = new DoubleWithUnitsFieldEditor();
		doubleWithUnitsCellEditor.addCellEditorListener(doubleWithUnitsCellEditorListener());
		integerTableCellEditor = new MdxAbstractTable.IntegerFieldEditor();
		integerTableCellEditor.addCellEditorListener(integerCellEditorListener());
		boundedScalarRangeCellEditor = new MdxAbstractTable.BoundedScalarRangeEditor();
		boundedScalarRangeCellEditor.addCellEditorListener(boundedScalarRangeCellEditorListener());

		// create hashmap storing associations between column name and column class
		tableCellClasses = new HashMap<String, Class>();

		// layout enhancements
		setShowGrid(true, true);
		// The grid color was read from UIManager once at class load, so a later look-and-feel
		// change does not affect it.
		setGridColor(GRID_LINE_COLOR);
		setRowHeight(DEFAULT_ROW_HEIGHT);

		// selection attributes
		setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		setRowSelectionAllowed(true);
		setAlignmentY(Component.TOP_ALIGNMENT);

		// set column control button
		setColumnControlVisible(true);
		MdxColumnControlButton columnControlButton = new MdxColumnControlButton(this);
		setColumnControl(columnControlButton);

		// set custom row sorter in table
		setRowSorter(tableModel.getCustomRowSorter());
		
		// install Tab KeyStroke
		installKeyboardActions();
		
		// Sets the default scroll mode to true.
		setHorizontalScrollEnabled(true);

		// Sets customized columnFactory actions.
		setColumnFactory(new MdxColumnFactory());
		
		// Register property change listener
		StarSettings.getSingleton().addPropertyChangeListener
		(
			new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					if 
					(
						"DecimalDisplayFormatType".equals(evt.getPropertyName()) ||
						"CustomDecimalDisplayFormat".equals(evt.getPropertyName()) 
					)
					{
						// Simply cause a repaint so that number displays (like in the CellRenderers) can react to the user's change
						MdxAbstractTable.this.repaint();
					}
				}
			} 
		);
	}
	
	  /**
	   * Clears the row and column selection together with the lead and
	   * anchor selection indices of both selection models.
	   *
	   * @see ListSelectionModel
	   * @see #clearSelection()
	   * @see ListSelectionModel#getLeadSelectionIndex()
	   * @see ListSelectionModel#getAnchorSelectionIndex()
	   */
	  protected void clearSelectionAndLeadAnchor()
	  {
	    // Both models are marked as adjusting first, so listeners that wait for the end of an
	    // adjustment see one final state rather than each intermediate step.
	    getSelectionModel().setValueIsAdjusting(true);
	    getColumnModel().getSelectionModel().setValueIsAdjusting(true);
	
	    clearSelection();
	
	    // -1 means no anchor and no lead. clearSelection alone leaves them in place, and a later
	    // shift-click would then extend from the old anchor.
	    getSelectionModel().setAnchorSelectionIndex(-1);
	    getSelectionModel().setLeadSelectionIndex(-1);
	
	    getColumnModel().getSelectionModel().setAnchorSelectionIndex(-1);
	    getColumnModel().getSelectionModel().setLeadSelectionIndex(-1);
	
	    // Ending the adjustment last sends the combined change.
	    getSelectionModel().setValueIsAdjusting(false);
	    getColumnModel().getSelectionModel().setValueIsAdjusting(false);
	  }

	/**
	 * This enhancement makes jumping in edit mode right in the next cell possible.
	 */
	private void installKeyboardActions()
	{
		// create the Tab KeyStroke
		InputMap im = getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		// The action is stored under the key that the ancestor input map already binds to plain
		// Tab. It replaces the table's Tab action rather than adding a new binding.
		KeyStroke tab = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);

		// create the Action for the Tab
		Action tabAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				// The event source is cast to JXTable; the action is registered on this table.
				JXTable t = (JXTable) e.getSource();
				int column = t.getSelectedColumn();
				int row = t.getSelectedRow();

				// use the editing cells as origin if they exist
				if (row < 0 || column < 0)
				{
					// Without a selection the editing cell is the origin. If there is neither, row
					// and column stay -1 and the loop below runs one step only.
					row = t.getEditingRow();
					column = t.getEditingColumn();
				}

				int startRow = row;
				int startColumn = column;

				// iterate until we found an editable cell to jump in
				// or until we don't have any cells left
				do
				{
					// finish the current editing process
					if (t.isEditing())
					{
						// Stopping the edit commits the current value before the selection moves.
						// After the first pass isEditing is false, so later passes skip this.
						t.getCellEditor().stopCellEditing();
					}
					
					// jump to the next cell
					column++;

					// jump to the first column, one line below if the last column is reached
					if (column == t.getColumnCount() )
					{
						column = 0;
						// Wrapping example: with 3 columns and 4 rows, Tab from (3, 2) gives
						// column 3, which becomes column 0 of row (3 + 1) % 4 = 0, the first row.
						row = (row + 1) % t.getRowCount();
					}

				}
				// The loop stops at the first editable cell, at a row or column below 0, or when
				// it wraps back to the start cell. The last condition keeps a table with no
				// editable cell from looping forever; in that case the start cell is selected
				// again.
				while (row >= 0 && column >= 0 && !t.isCellEditable(row, column)
					&& !(row == startRow && column == startColumn));

				// select this cell
				t.changeSelection(row, column, false, false);
			}
		};

		// and finally register the Tab KeyStroke
		getActionMap().put(im.get(tab), tabAction);
	}

  /**
   * Adds a column definition for the give column with the
   * specified renderer and editor.
   *
   * @param identifier the column identifier
   * @param cls the class type of the column
   * @param cellRenderer the renderer, ignored if null
   * @param cellEditor the editor, ignored if null
   */
  protected void setColumnDefinition(String identifier, Class cls, TableCellRenderer cellRenderer, TableCellEditor cellEditor)
  {
    // The class is registered even when no column has this identifier. Renderer and editor apply
    // only to an existing column.
    addTableCellClass(identifier, cls);
    
    TableColumnExt col = getColumnExt(identifier);
    if (col != null)
    {
      if (cellRenderer != null)
      {
        col.setCellRenderer(cellRenderer);
      }

      if (cellEditor != null)
      {
        col.setCellEditor(cellEditor);
      }
    }
  }

	/**
	 * Set a boolean in the given table column for all rows.
	 * @param column the column number
	 * @param value the new Boolean value
	 */
	public void setBooleanColumnValue(int column, Boolean value)
	{
		int rowCount = getRowCount();
		for (int row = 0; row < rowCount; row++)
		{
			// row and column are view indices, so only rows that pass the filter are set.
			setValueAt(value, row, column);
		}
	}

	/**
	 * Return a new scroll pane containing the table.
	 * @return ScrollPane
	 */
	public JScrollPane getScrollView()
	{
		int width = 650;
		int height = 150;
		// A component has only one parent, so each call moves the table into the new pane. The
		// pane is placed at (7, 7) with a size of 650 by 150, and its preferred height is 50
		// pixels more, 200.
		JScrollPane scrollPane = new JScrollPane(this);
		scrollPane.setBounds(7, 7, width, height);
		scrollPane.setPreferredSize(new Dimension(width, height + 50));
		return scrollPane;
	}

	/**
	 * Prepare cell for renderer. Selected rows get the selection background and
	 * a contrasting foreground, except for red and inactive text.
	 * @param renderer used to render cells or row header
	 * @param row in the view of sorted and filtered data
	 * @param column in the view of sorted and filtered data
	 */
	public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
		// return null if table is empty or the cell is out of range
		if (getRowCount() == 0 || row < 0 || column < 0 || (getRowCount() <= row) || (getColumnCount() <= column)) {
			// Callers get null for an empty table or for a cell outside the view, so they must
			// check the result.
			return null;
		}

		// A null renderer is replaced by the renderer the table reports for this view cell.
		if (renderer == null)
		{
			TableColumn tableColumn = getColumnModel().getColumn(column);
			renderer = tableColumn.getCellRenderer();
			if (renderer == null)
			{
				renderer = getDefaultRenderer(((MdxAbstractTableModel) getModel()).getColumnClass(column));
			}

			renderer = getCellRenderer(row, column);

		}

		Component component = super.prepareRenderer(renderer, row, column);


		// take care of rows which are selected otherwise the selection color will be non-readable on some rows
		if (isRowSelected(row))
		{
			// The renderer's own foreground is captured before any change, so it decides the
			// branch below. The selection background is set before the contrasting foreground is
			// computed from the component.
			Color fg = component.getForeground();

			// first set the default selected background color
        	component.setBackground(UIManager.getColor("Table.selectionBackground"));

        	// now set a contrasting foreground
			Color contrastingFg = StarColor.getContrastingForeground(component);
			
			// Colors are compared by identity: only the Color.RED and Color.WHITE constants match,
			// not equal Color instances. Red stays red and turns pink only where white would be
			// the contrasting choice. Inactive text keeps its color, and any other foreground gets
			// the contrasting one.
			if (fg == Color.RED)
			{
				// Always red
				// Only change to pink if we have white.
				if (contrastingFg == Color.WHITE)
				{
					component.setForeground(Color.PINK);
				}
			}
            else if (fg == MdxAbstractTableCellRenderer.getInactiveTextColor())
            {
                // Always inactive color
            }
			else
			{
				// Any other color.
				component.setForeground(contrastingFg);
			}
		}

		return component;
	}

	/**
	 * Hook to reset the colors of a rendered cell component. Does nothing by default.
	 * @param component The component from the prepareRenderer() method.
	 * @param row The row of this component
	 * @param column The column of this component
	 */
	protected void resetDefaultTableCellRendererColors(Component component, int row, int column)
	{
	}

	/**
	 * Prepares the editor: selects the text of text components and remembers the
	 * center of the edited cell as the last mouse click point.
	 *
	 * @param editor The editor to prepare.
	 * @param row The row index.
	 * @param column The column index.
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column)
	{
		// Text editors get all of their text selected, so typing replaces the old value.
		Component comp = super.prepareEditor(editor, row, column);
		if (comp instanceof JTextComponent)
		{
			((JTextComponent) comp).selectAll(); // select entire text in text component
		}
		
		// The cell rectangle includes the spacing. The point recorded below is its center: a cell
		// at x=100, y=50, 80 by 25 pixels gives (140, 62), with the halves rounded down by integer
		// division.
		Rectangle rect = getCellRect(row, column, true);

		if (comp instanceof FileEditorCell)
		{
			// Check whether the cell was activated through its button; if not, select the text.
			FileEditorCell fileEditorCell = (FileEditorCell) comp;
			// Only an editable text field is inspected. The rectangle decides whether the cell was
			// opened by its button, and the text stays unselected in that case.
			if (fileEditorCell.getTextField().isEditable())
			{
				fileEditorCell.checkCellActivatedByButtonClick(rect);
				if (!fileEditorCell.isCellActivatedByButtonClick())
				{
					fileEditorCell.getTextField().selectAll();
				}
			}
		}

		// Simulate a mouse click
		newMouseclickPoint = new Point(rect.x + rect.width/2, rect.y + rect.height/2);
		
		return comp;
	}

	/**
	 * Returns the tooltip to be displayed for the appropriate cell:
	 * the cell's error message if present, otherwise its value.
	 * @param e MouseEvent
	 * @return tip String
	 */
	public String getToolTipText(MouseEvent e)
	{
		String tip = null;
		Point p = e.getPoint();
		int rowIndex = rowAtPoint(p);
		int colIndex = columnAtPoint(p);
		if (rowIndex > -1 && colIndex > -1)
		{
			// The error cells and the model use model coordinates, so view indices are converted
			// first. This keeps tips correct after sorting or column moves.
			int columnModelIndex = convertColumnIndexToModel(colIndex);
			int rowModelIndex = convertRowIndexToModel(rowIndex);
			try
			{
				MdxAbstractTableModel model = (MdxAbstractTableModel) getModel();

				String message = model.getCustomErrorCells().getMessage(rowModelIndex, columnModelIndex);
				Object cellData = model.getValueAt(rowModelIndex, columnModelIndex);

				// An error message takes precedence over the value. A null value with no message
				// gives no tooltip.
				if (message != null)
				{
					tip = message;
				}
				else if (cellData != null)
				{
					if (cellData instanceof Boolean)
					{
						final boolean booVal = ((Boolean) cellData).booleanValue();
						tip = (booVal) ? "True" : "False";
					}
					else
					{
						tip = cellData.toString();
					}
				}
			}
			catch (Exception exception)
			{
				// Any failure, such as a model that is not an MdxAbstractTableModel, is printed
				// and leaves the tip null.
				exception.printStackTrace();
			}
		}

		return tip;
	}

	// Keep track of a mouse click point. 
	// Set on mouse clicks and when a cell is selected or an editor prepared.
	protected Point newMouseclickPoint = null;

	/**
	 * Change the cell selection and start editing the newly selected cell.
   * @param row index of table row (in view)
   * @param column  index of table column (in view)
   * @param toggle   is ctrl pressed
   * @param extend   is shift pressed
   */
  public void changeSelection(int row, int column, boolean toggle, boolean extend)
  {
			// Move to the next cell
			super.changeSelection(row, column, toggle, extend);
			
			Rectangle rect = getCellRect(row, column, true);
			
			// Simulate a mouse click
			newMouseclickPoint = new Point(rect.x + rect.width/2, rect.y + rect.height/2);
			
      // Every selection change, including arrow keys and the Tab action, tries to start editing
      // the new cell. Non-editable cells just stay selected.
      if (editCellAt(row, column))
			{
				Component editor = getEditorComponent();
				if (editor != null)
				{
					if (editor instanceof FileEditorCell)
					{
						FileEditorCell fileEditorCell = (FileEditorCell) editor;
						// The text field gets focus only when the cell was not activated by its
						// button.
						if (!fileEditorCell.isCellActivatedByButtonClick())
						{
							fileEditorCell.getTextField().requestFocusInWindow();
						}
						// The stored click point is cleared so the next activation check does not
						// reuse it.
						fileEditorCell.setLastMouseClickPoint(null);
					}
					else
					{
						// Other editors get focus so typing goes straight into them.
						editor.requestFocusInWindow();
					}
				}
			}
	}

	/**
	 * Set the visibility of the table column by index
	 * @param viewColumnIndex Index of the column (view coordinate).
	 * @param visibleFlag True if the column shall be visible, false in other case.
	 */
	private void setColumnVisibility(int viewColumnIndex, boolean visibleFlag)
	{
		TableColumnExt col = getColumnExt(viewColumnIndex);
		if (col != null)
		{
			boolean oldVisible = col.isVisible();
			if (oldVisible != visibleFlag)
			{
				col.setVisible(visibleFlag);
			}
		}
	}

	/**
	 * Hide the column by index.
	 * @param viewColumnIndex the column index (view coordinates)
	 */
	public void hideColumn(int viewColumnIndex)
	{
		setColumnVisibility(viewColumnIndex, false);
	}

	/**
	 * Show the column by index.
	 * @param viewColumnIndex the column index (view coordinates)
	 */
	public void showColumn(int viewColumnIndex)
	{
		setColumnVisibility(viewColumnIndex, true);
	}

	/**
	 * Hide the column.
	 * @param columnName the column name
	 * @deprecated Use {@link #hideColumn(int)} instead.
	 */
	@Deprecated
	public void hideColumn(String columnName)
	{
		TableColumnExt col = getColumnExt(columnName);
		if ((col != null) && col.isVisible())
		{
			col.setVisible(false);
		}
	}

	/**
	 * Show the column.
	 * @param columnName the column name
	 * @deprecated Use {@link #showColumn(int)} instead.
	 */
	@Deprecated
	public void showColumn(String columnName)
	{
		TableColumnExt col = getColumnExt(columnName);
		if ((col != null) && !col.isVisible())
		{
			col.setVisible(true);
		}
	}

  /**
   * Sorts the table by the given column.
   * @param columnModelIndex Index of the column that will be used for the sorting order.
   * @param sortOrder The Sort Order.
   */
  @SuppressWarnings("unchecked")
  public void sortColumn(int columnModelIndex, SortOrder sortOrder)
  {
    // The row sorter must be a TableRowSorter. Any previous sort keys are replaced by this single
    // key, which takes a model column index.
    TableRowSorter<MdxAbstractTableModel> sorter = (TableRowSorter<MdxAbstractTableModel>) getRowSorter();
    ArrayList<RowSorter.SortKey> list = new ArrayList<RowSorter.SortKey>();
    list.add(new RowSorter.SortKey(columnModelIndex, sortOrder));
    sorter.setSortKeys(list);
    sorter.sort();
  }
  
	@Override
	protected JTableHeader createDefaultTableHeader()
	{
		return new JXTableHeader(columnModel)
	  {
	    public String getToolTipText(MouseEvent e)
	    {
	      String retTip;
	      Point p = e.getPoint();
	      int index = columnModel.getColumnIndexAtX(p.x);
	      // Tips are indexed by model column. Both the view index and the model index must be
	      // below the array length, otherwise the tip is empty. Example: with 3 tips, a column at
	      // view 0 with model index 2 shows the third tip.
	      if (index >= 0 && index < headerToolTips.length)
	      {
		      int realIndex = columnModel.getColumn(index).getModelIndex();
		      if (realIndex >= headerToolTips.length)
		      {
		      	retTip = "";
		      }
					else
					{
						retTip = headerToolTips[realIndex];
					}
	      }
				else
				{
					retTip = "";
				}
	      
	      return retTip;
	    }
	  };
	}

	/**
	 * Add (append) or insert a row into the table model.
	 *
	 * @param modelRowIndex The row index in the (model) table. Set -1 to append.
	 * Do not use the sorted row index of the view.
	 * @param rowData The data vector to add into the table
	 */
	@SuppressWarnings("unchecked")
	protected void addRow(int modelRowIndex, Vector rowData)
	{
		// Any index outside 0 to rowCount - 1, including -1, appends. The model must be a
		// DefaultTableModel.
		if (modelRowIndex >= 0 && modelRowIndex	< ((DefaultTableModel)getModel()).getRowCount())
		{
			//insert row
			((DefaultTableModel)getModel()).insertRow(modelRowIndex, rowData);
		}
		else
		{
			//add row to the end
			((DefaultTableModel)getModel()).addRow(rowData);
		}
	}

	/**
	 * Remove a row from the table model.
	 * @param modelRowIndex The row index in the (model) table.
	 * Do not use the sorted row index of the view.
	 */
	protected void removeRow(int modelRowIndex)
	{
		((DefaultTableModel)getModel()).removeRow(modelRowIndex);
	}

	/**
	 * Remove the column at the given index from the column model.
	 *
	 * @param modelColumnIndex Index of the column to remove.
	 */
	protected void removeColumn(int modelColumnIndex)
	{
		((DefaultTableColumnModel)getColumnModel()).removeColumn(getColumnModel().getColumn(convertColumnIndexToView(modelColumnIndex)));
	}

	/**
	 * Position the given column at the given table position pos.
	 * @param identifier The column identifier.
	 * @param pos The position to set the column.
	 */
	protected void positionColumn(String identifier, int pos)
	{
		// getColumn throws for an unknown identifier. The model index is turned into the current
		// view index because moveColumn works on view positions.
		int modelIndex = getColumn(identifier).getModelIndex();
		int index = convertColumnIndexToView(modelIndex);
		moveColumn(index, pos);
	}

	/**
	 * Set the array of strings to display for the tooltip in the
	 * header, indexed by model column index.
	 * 
	 * @param headerToolTips the header tool tips
	 */
	public void setHeaderToolTips(String headerToolTips[])
	{
		// The array is stored as given and must not be null, since the header reads its length.
		this.headerToolTips = headerToolTips;
	}

	/**
	 * Set the alignment for the table header values.
	 * @param alignment one of the alignment constants in class JLabel.
	 */
	public void setHeaderHorizontalAlignment(int alignment)
	{
		((JLabel) getTableHeader().getDefaultRenderer()).setHorizontalAlignment(alignment);
	}

	/**
	 * Put a border on the table headers
	 */
	public void setHeaderCellBorder()
	{
		int colCount = getColumnCount();
		for (int i = 0; i < colCount; i++)
		{
			// Every column gets the same default header renderer instance, so the 2-pixel black
			// border is set on that shared renderer. getColumnCount counts only visible columns.
			getColumnModel().getColumn(i).setHeaderRenderer(getTableHeader().getDefaultRenderer());
			((JLabel) getColumnModel().getColumn(i).getHeaderRenderer()).setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		}
	}

	/**
	 * Return the column indexes given the column name.
	 * @param columnName An Sting array of the column name.
	 * @return List of column indexes in descending order
	 */
	public List<Integer> getColumnIndexes(String[] columnName)
	{
		List<Integer> indexes = new ArrayList<Integer>();

		for (String name : columnName)
		{
			// Names that are not found add -1, which sorts last.
			indexes.add(Integer.valueOf(getColumnIndex(name)));
		}

		Integer[] indices = indexes.toArray(new Integer[0]);

		// reverse sort indices
		Arrays.sort(indices, new Comparator<Integer>()
		{
			public int compare(Integer o1, Integer o2)
			{
				return o2.compareTo(o1);
			}
		});

		// Descending order: names at 2 and 5 plus an unknown one give [5, 2, -1]. Removing by
		// these indices from the highest down keeps the rest valid. The list is fixed-size.
		return Arrays.asList(indices);
	}

    /**
     * Return the column index given the column name.
     * @param columnName - column name
     * @return the column index, or -1 if not found
     */
    public int getColumnIndex(String columnName)
    {
    	// initialize collator
    	if (collator == null)
    	{
    		// Also created here so that a call before init() still has a collator.
    		collator = Collator.getInstance(MdxConstants.locale);
    		collator.setStrength(Collator.TERTIARY);
    	}
        // The contains check needs an exactly equal name. The loop then returns the first model
        // column that compares equal under the collator. The result is a model index, not a view
        // index.
        if (getColumnModelNames().contains(columnName))
        {
            for (int colIndex = 0; colIndex < getModel().getColumnCount(); colIndex++)
            {
                if (collator.compare(getModel().getColumnName(colIndex), columnName) == 0)
                {
                    return colIndex;
                }
            }
        }
        
        return -1;
    }

    /**
     * @return the names of the model's columns.
     */
    public Vector<String> getColumnModelNames()
    {
        Vector<String> columnNames = new Vector<String>();
        for (int colIndex = 0; colIndex < getModel().getColumnCount(); colIndex++)
        {
            columnNames.add(getModel().getColumnName(colIndex));
        }
        return columnNames;
    }

	/**
	 * Associate a column name with a cell class.
	 * @param key the key
	 * @param cls the class
	 */
	protected void addTableCellClass(String key, Class cls)
	{
		tableCellClasses.put(key, cls);
	}

	/**
	 * Return the default cell editor for a class.
	 * @param cls the cell's class
	 * @return TableCellEditor
	 */
	protected TableCellEditor getDefaultCellEditor(Class cls)
	{
		// Editors are shared: all columns of one class use the same instance. Classes not listed
		// here, including BoundedScalarRange, get the text editor.
		TableCellEditor editor = null;

		if (cls == Boolean.class)
		{
			editor = booleanTableCellEditor;
		}

		else if (cls == String.class)
		{
			editor = textTableCellEditor;
		}

		else if (cls == Integer.class)
		{
			editor = integerTableCellEditor;
		}

		else if (cls == Double.class)
		{
			editor = doubleTableCellEditor;
		}

		else if (cls == DoubleWithUnits.class)
		{
			editor = doubleWithUnitsCellEditor;
		}

		else if (cls == ScalarPhysicalQuantityInput.class ||
						 cls == VectorPhysicalQuantityInput.class)
		{
			editor = quantityValueCellEditor;
		}
		else if (cls == ArrayPhysicalQuantityInput.class)
		{
			editor = arrayQuantityCellEditor;
		}
		else
		{
			editor = textTableCellEditor;
		}
		return editor;
	}

	/**
	 * Set cell editors for all table columns on base of the table model.
	 */
	protected void setColumnDefinitions()
	{
		for (int i = 0; i < getModel().getColumnCount(); i++)
		{
			String name = getModel().getColumnName(i);
			Class cls = getModel().getColumnClass(i);
			// add class and cell editor
			addTableCellClass(name, cls);
			// getColumn throws if no column in the column model has this name as its identifier.
			TableColumn col = getColumn(name);
			col.setCellEditor(getDefaultCellEditor(cls));

			// add cell renderer
			if (cls == Boolean.class)
			{
				// Each column gets its own renderer instance.
				col.setCellRenderer(new MdxAbstractTable.BooleanCheckBoxCellRenderer());
			}
			else if (cls == DoubleWithUnits.class)
			{
				col.setCellRenderer(getDoubleWithUnitsCellRenderer());
			}
			else
			{
    			// This is a universal renderer which will work for many columns.
    			col.setCellRenderer(getDefaultTableCellRenderer());
			}

		}
	}

	/**
	 * Sets the cell class and its default editor for the given columns.
	 * @param identifiers An array of column names.
	 * @param cls Table cell class.
	 */
	protected void setTableCellClass(String[] identifiers, Class cls)
	{
		for (String identifier : identifiers)
		{
			addTableCellClass(identifier, cls);
			// getColumn throws for an identifier with no column.
			getColumn(identifier).setCellEditor(getDefaultCellEditor(cls));
		}
	}

	/**
	 * Repaints on selection changes and clears the selection when the mouse
	 * is clicked or pressed outside of the cells.
	 */
	protected void setMouseListener()
	{
		ListSelectionModel listSelectionmodel = getSelectionModel();
		listSelectionmodel.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				// Every selection change repaints the whole table, because prepareRenderer colors
				// whole selected rows.
				MdxAbstractTable.this.repaint();
			}
		});

		addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e)
			{
				newMouseclickPoint = e.getPoint();
				int rowView = rowAtPoint(e.getPoint());
				int colView = columnAtPoint(e.getPoint());
				// A click on a cell keeps the selection. A click on empty space beside or below
				// the cells clears it.
				if (rowView >= 0 && colView >= 0)
				{
					return;
				}
				clearSelection();
				MdxAbstractTable.this.repaint();
			}

			public void mousePressed(MouseEvent e)
			{
				newMouseclickPoint = e.getPoint();
				int row = rowAtPoint(e.getPoint());
				// A press checks only the row. A press below the last row clears the selection;
				// one to the right of the last column does not.
				if (row < 0)
				{
					clearSelection();
					MdxAbstractTable.this.repaint();
				}
			}

			public void mouseReleased(MouseEvent e)
			{
			}

			public void mouseEntered(MouseEvent e)
			{
			}

			public void mouseExited(MouseEvent e)
			{
			}
		});
	}

	/**
	 * @return the default border of table cells
	 */
	@Internal
	public static Border getDefaultTableCellBorder()
	{
		// A new 1-pixel light gray border with rounded corners is created on each call.
		return BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true);
	}

	/**
	 * Default cell renderer using the default cell border and the inactive text field background.
	 */
	static class MdxDefaultTableCellRenderer extends MdxAbstractTableCellRenderer
	{
		public MdxDefaultTableCellRenderer(MdxAbstractTableModel tableModel)
		{
			super(tableModel);
		}

		@Override
		protected Border createBorder()
		{
			return MdxAbstractTable.getDefaultTableCellBorder();
		}

		@Override
		protected Color createBackgroundColor()
		{
			return UIManager.getColor("TextField.inactiveBackground");
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}
	}

	protected MdxAbstractTableCellRenderer getDefaultTableCellRenderer()
	{
		return new MdxDefaultTableCellRenderer((MdxAbstractTableModel) getModel());
	}

	/**
	 * @return a renderer that shows an empty cell for DoubleWithUnits values that are not a number
	 */
	protected MdxAbstractTableCellRenderer getDoubleWithUnitsCellRenderer()
	{
		return new MdxDefaultTableCellRenderer((MdxAbstractTableModel) getModel())
		{
			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
			{
				Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				if (value instanceof DoubleWithUnits && Double.isNaN(((DoubleWithUnits) value).getRawValue())
						&& Double.isNaN(((DoubleWithUnits) value).getRawValue()))
				{
					// After super has formatted the value, a NaN is blanked out so the cell shows
					// nothing.
					setValue(null);
				}
				return c;
			}
		};
	}

  /**
   * Returns the model value of the cell in the given row and named column.
   *
   * @param modelRowIndex Table row (model coordinate)
   * @param columnName The column name
   * @return the cell value
   */
  protected Object getCellValueAt(int modelRowIndex, String columnName)
  {
    // The name resolves to a model column index, so the row must be a model index too.
    return getModel().getValueAt(modelRowIndex, getColumnIndex(columnName));
  }

	/**
	 * Sets the model value of the cell in the given row and named column.
	 * @param aValue the new value
	 * @param modelRowIndex The table row (model coordinate)
	 * @param columnName The column name
	 */
	protected void setCellValueAt(Object aValue, int modelRowIndex, String columnName)
	{
		getModel().setValueAt(aValue, modelRowIndex, getColumnIndex(columnName));
	}

	/**
	 * Return the cell class associated with the given column name.
	 * @param key the key
	 * @return the Class
	 */
	protected Class getTableCellClass(String key)
	{
		return tableCellClasses.get(key);
	}

	/**
	 * Set preferred column widths.
	 * @param columnNames column names
	 * @param widths column widths
	 */
	protected void setPreferredColumnWidths(String columnNames[], int widths[])
	{
		// Only the preferred width is set; min and max stay unchanged.
		for (int i = 0; i < columnNames.length; i++)
		{
			int columnIndex = getColumnModel().getColumnIndex(columnNames[i]);
			getColumnModel().getColumn(columnIndex).setPreferredWidth(widths[i]);
		}
	}

	/**
	 * Set column widths - preferred and max.
	 * @param columnNames column names
	 * @param widths column widths
	 */
	protected void setColumnWidth(String columnNames[], int widths[])
	{
		// columnNames drives the loop, so widths needs at least as many entries. An unknown
		// identifier makes getColumnIndex throw.
		for (int i = 0; i < columnNames.length; i++)
		{
			int columnIndex = getColumnModel().getColumnIndex(columnNames[i]);
			getColumnModel().getColumn(columnIndex).setPreferredWidth(widths[i]);
			// The max width is 1.2 times the preferred width, truncated: 100 gives 120, and 57
			// gives 68 (from 68.4).
			getColumnModel().getColumn(columnIndex).setMaxWidth((int) (widths[i] * 1.2));
		}
	}

	/**
	 * Set column widths - preferred, min and max.
	 * @param columnNames column names
	 * @param widths column widths
	 */
	protected void setColumnWidth(String columnNames[], Integer widths[])
	{
		for (int i = 0; i < columnNames.length; i++)
		{
			int columnIndex = getColumnModel().getColumnIndex(columnNames[i]);
			getColumnModel().getColumn(columnIndex).setPreferredWidth(widths[i]);
			// The Integer variant also sets the minimum, so the column cannot shrink below its
			// preferred width. Entries must not be null, since they are unboxed.
			getColumnModel().getColumn(columnIndex).setMinWidth(widths[i]);
			getColumnModel().getColumn(columnIndex).setMaxWidth((int) (widths[i] * 1.2));
		}
	}

	/**
	 * Method to set width of included column explicitly. Does nothing by default.
	 * @param width the column width
	 */
	protected void showIncludeColumn(int width)
	{
	}

	/**
	 * Return the number of included rows which is by default getRowCount.
	 * @return rowCount number of table rows
	 */
	protected int getIncludedRows()
	{
		return getRowCount();
	}

	/**
	 * Referred to comment on {@link MdxAbstractTable#textTableCellEditorListener()}.
	 * @return the boolean CellEditorListener implementation
	 */
	protected CellEditorListener booleanCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}

	/**
	 * Referred to comment on {@link MdxAbstractTable#textTableCellEditorListener()}.
	 * @return the double CellEditorListener implementation
	 */
	protected CellEditorListener doubleCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}

	/**
	 * Referred to comment on {@link MdxAbstractTable#textTableCellEditorListener()}.
	 * @return the physical quantity CellEditorListener implementation
	 */
	protected CellEditorListener quantityCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}

	protected CellEditorListener arrayValueCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}

	/**
	 * Referred to comment on {@link MdxAbstractTable#textTableCellEditorListener()}.
	 * @return the integer CellEditorListener implementation
	 */
	protected CellEditorListener integerCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}


	/**
	 * Returns the listener added to the text cell editor. The default listener does nothing.
	 * @return the text CellEditorListener implementation
	 */
	CellEditorListener textTableCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}

	/**
	 * Referred to comment on {@link MdxAbstractTable#textTableCellEditorListener()}.
	 * @return the double with units CellEditorListener implementation
	 */
	CellEditorListener doubleWithUnitsCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}
	
	
	/**
	 * Referred to comment on {@link MdxAbstractTable#textTableCellEditorListener()}.
	 * @return the BoundedScalarRange CellEditorListener implementation
	 */
	CellEditorListener boundedScalarRangeCellEditorListener()
	{
		return new CellEditorListener()
		{
			public void editingStopped(ChangeEvent e)
			{
			}

			public void editingCanceled(ChangeEvent e)
			{
			}
		};
	}

	/**
	 * Renders a true/false as a centered JCheckBox.
	 */
	static class BooleanCheckBoxCellRenderer extends JCheckBox implements TableCellRenderer
	{
		private final Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

		public BooleanCheckBoxCellRenderer()
		{
			super.setHorizontalAlignment(SwingConstants.CENTER);
			super.setBorderPainted(true);
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	    {
			if (isSelected)
			{
				setForeground(table.getSelectionForeground());
				super.setBackground(table.getSelectionBackground());
			}
			else
			{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			if (value instanceof Boolean)
			{
				boolean bool = (Boolean) value;
				setSelected(bool);
			}

			if (hasFocus)
			{
				setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
			}
			else
			{
				setBorder(noFocusBorder);
			}
			return this;
	    }
	}

	/**
	 * Hook to rerender cells with custom rendering. Does nothing by default.
	 */
	protected void rerenderCustomCells()
	{
	}

	/**
	 * Renders numbers using the decimal display format.
	 */
	static class DoubleRenderer extends MdxAbstractTableCellRenderer
	{
		
		public DoubleRenderer(MdxAbstractTableModel tableModel)
		{
			super(tableModel);
		}
		
		/**
		 * Apply the decimal display format to a label component.
		 *
		 * @param component the component
		 * @param value the object value
		 */
		protected void applyDisplayFormat(Component component, Object value)
		{
			// Icon values keep the text set by the superclass, and null gives an empty cell.
			if (component instanceof JLabel)
			{		
				((JLabel)component).setHorizontalAlignment(horizontalAlignment());
				
				 // if the value is an icon, we don't apply the display format
                if (!Icon.class.isInstance(value))
                {
                    ((JLabel) component).setText(value == null ? "" : getDecimalDisplayFormat().getFormattedValue(value));
                }
			}
		}
	}

	/**
	 * Renders numbers with a percent postfix.
	 */
	static class PercentRenderer extends DoubleRenderer
	{
		
		public PercentRenderer(MdxAbstractTableModel tableModel)
		{
			super(tableModel);
		}
		
		/**
		 * Apply display format as number with a percent postfix
		 *
		 * @param component the component
		 * @param value the object value
		 */
		protected void applyDisplayFormat(Component component, Object value)
		{
			if (value == null)
			{
				setText("");
				return;
			}
			if (component instanceof JLabel)
			{
				((JLabel)component).setHorizontalAlignment(horizontalAlignment());

				// if the value is an icon, we don't apply the display format
				if (!Icon.class.isInstance(value))
				{
					((JLabel) component).setText(getDecimalDisplayFormat().getFormattedValue(value) + "%");
				}
			}
		}
	}

	static class LowPercentRenderer extends DoubleRenderer
	{
		
		public LowPercentRenderer(MdxAbstractTableModel tableModel)
		{
			super(tableModel);
		}
		
		/**
		 * Apply display format as a percentage with a leading minus for non-negative values.
		 *
    	 * @param component the component
    	 * @param value the object value
		 */
		protected void applyDisplayFormat(Component component, Object value)
		{
			if (value == null)
			{
				setText("");
				return;
			}
			if (component instanceof JLabel)
			{
				((JLabel)component).setHorizontalAlignment(horizontalAlignment());

                // The value must be a Double. Non-negative values get a leading "-", and negative
                // ones keep the sign from the format, so every value reads as a decrease. For
                // example, 0 is shown as "-" followed by the formatted 0 and "%".
                if (!Icon.class.isInstance(value))
                {
                    // if the value is an icon, we don't apply the display format
                    boolean isNeg = (((Double) value) < 0);
                    ((JLabel) component).setText((isNeg ? getDecimalDisplayFormat().getFormattedValue(value) + "%"
                        : "-" + getDecimalDisplayFormat().getFormattedValue(value) + "%"));
                }
			}
		}
	}

	static class HighPercentRenderer extends DoubleRenderer
	{
		
		public HighPercentRenderer(MdxAbstractTableModel tableModel)
		{
			super(tableModel);
		}

		/**
		 * Display format as a percentage of the absolute value with a leading plus.
		 *
         * @param component the component
         * @param value the object value
		 */
		protected void applyDisplayFormat(Component component, Object value)
		{
			if (value == null)
			{
				setText("");
				return;
			}
			if (component instanceof JLabel)
			{
				((JLabel)component).setHorizontalAlignment(horizontalAlignment());

				// if the value is an icon, we don't apply the display format
				if (!Icon.class.isInstance(value))
                {
                    // The sign is dropped before formatting, so -3.0 and 3.0 both show "+", the
                    // formatted 3.0 and "%". The value must be a Double.
                    Double d = Math.abs(((Double) value));
                    ((JLabel) component).setText("+" + getDecimalDisplayFormat().getFormattedValue(d) + "%");
                }
			}
		}
	}

	/**
	 * Renders the absolute value as a percentage with a leading "+/-".
	 */
	static class HighLowPercentRenderer extends DoubleRenderer
	{
		public HighLowPercentRenderer(MdxAbstractTableModel tableModel)
		{
			super(tableModel);
		}
		
		/**
		 * Apply display format for high/low percentage number values.
		 *
	     * @param component the component
	     * @param value the object value
		 */
		protected void applyDisplayFormat(Component component, Object value)
		{
			if (value == null)
			{
				setText("");
				return;
			}
			if (component instanceof JLabel)
			{
				((JLabel)component).setHorizontalAlignment(horizontalAlignment());
				// if the value is an icon, we don't apply the display format
				if (!Icon.class.isInstance(value))
                {
    				// -2.5 becomes "+/-", the formatted 2.5 and "%". The value must be a Double.
    				Double d = Math.abs(((Double) value));
    				((JLabel) component).setText("+/-" + getDecimalDisplayFormat().getFormattedValue(d) + "%");
                }
			}
		}
	}

	/**
	 * Base cell editor for the Neo formatted text fields used in MdxAbstractTable.
	 * Subclasses create the field in
	 * {@link TableCellEditor#getTableCellEditorComponent(JTable, Object, boolean, int, int)}
	 * and register it through {@link #setEditorComponent(NeoFormattedTextField)}.
	 */
	private class BaseFieldEditor extends AbstractCellEditor implements
		TableCellEditor
	{
                private NeoFormattedTextField<?> editorComp = null;

		/**
		 * @return the value of the editor field after parsing its text.
		 * @see javax.swing.AbstractCellEditor
		 */
		public Object getCellEditorValue()
		{
                    if (editorComp != null)
                    {
                        Object prevValue = editorComp.getValue();
                        String text = editorComp.getText();
                        Object value = null;
                        try
                        {
                            if (text != null)
                            {
                                boolean updateValue = true;

                                // If the input exactly matches the current value
                                // don't update the value
                                if (prevValue != null)
                                {
                                    // Text equal to the formatted current value, ignoring case, is
                                    // not parsed again. Re-parsing the displayed text could
                                    // replace the value with one that differs from it, for
                                    // instance through display rounding.
                                    if (text.equalsIgnoreCase(editorComp.getFormatter().valueToString(prevValue)))
                                    {
                                        updateValue = false;
                                    }
                                }

                                if (updateValue)
                                {
                                    value = editorComp.getFormatter().stringToValue(text);

                                }
                            }
                        }
                        catch (ParseException e)
                        {
                            // On a parse error the field keeps its previous value, and that value
                            // is returned.
                            e.printStackTrace();
                            value = null;
                        }

                        if (value != null)
                        {
                            ((NeoFormattedTextField) editorComp).setValue(value);
                        }
                    }
                    // Null when the cell value had a type the subclass does not edit, since no
                    // field was created then.
                    return editorComp == null ? null : editorComp.getValue();
		}

		/**
		 * Subclasses set or clear the field before calling this. A null result makes JTable
		 * abandon the edit.
		 */
		public Component getTableCellEditorComponent(JTable table,	Object value, boolean isSelected, int row, int column)
		{
			return editorComp;
		}

		protected void setEditorComponent(NeoFormattedTextField<?> editor)
		{
			editorComp = editor;
		}
	}

	/**
	 * @see MdxAbstractTable.BaseFieldEditor
	 */
	 private class IntegerFieldEditor extends BaseFieldEditor
	 {
		 /**
		  * Creates an integer field for the cell value.
		  */
		 public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		 {
			 final JTable source = table;

			 Object input = table.getValueAt(row, column);
			 // Cleared first so a cell of another type does not reuse the previous cell's field.
			 setEditorComponent(null);
			 // Only Integer values get an editor; Long or other number types do not.
			 if (input != null  && input instanceof Integer)
			 {
				 Integer inputVal = (Integer) input;
				 int val = inputVal.intValue();
				 setEditorComponent(new NeoIntegerField(val)
				 {
					@Override
					protected void processKeyEvent(KeyEvent e)
					{
						// The field handles Enter first. Then the edit is stopped, which commits
						// through getCellEditorValue, and the text is reselected for the next
						// entry.
						super.processKeyEvent(e);

						if (e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							if (source.isEditing())
							{
								source.getCellEditor().stopCellEditing();
							}

							selectAll();
						}
					}
				 });
			 }
			 return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		 }
	 }

	/**
	 * @see MdxAbstractTable.BaseFieldEditor
	 */
	private class DoubleFieldEditor extends BaseFieldEditor
	{
		 /**
		  * Creates a double field for the cell value.
		  */
		 public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		 {
			 final JTable source = table;

			 Object input = table.getValueAt(row, column);
			 setEditorComponent(null);
			 // Any Number is accepted and edited as a double.
			 if (input != null  && input instanceof Number)
			 {
				 Number inputVal = (Number) input;
				 Double val = inputVal.doubleValue();
				 setEditorComponent(new NeoDoubleField(val)
				 {
					@Override
					protected void processKeyEvent(KeyEvent e)
					{
						super.processKeyEvent(e);

						if (e.getKeyCode() == KeyEvent.VK_ENTER)
						{
							if (source.isEditing())
							{
								source.getCellEditor().stopCellEditing();
							}

							selectAll();						}
					}
				 });
			 }

			 return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		 }
	 }

	 /**
	 * @see MdxAbstractTable.BaseFieldEditor
	 */
	 private class DoubleWithUnitsFieldEditor extends BaseFieldEditor
	 {
		 /**
		  * Creates a double with units field for the cell value.
		  */
		 public Component getTableCellEditorComponent(JTable table,	Object value, boolean isSelected, int row, int column)
		 {
			 final JTable source = table;

			 Object input = table.getValueAt(row, column);
			 setEditorComponent(null);
			 if (input != null  && input instanceof DoubleWithUnits)
			 {
				 DoubleWithUnits inputVal = (DoubleWithUnits) input;
         DoubleWithUnitsField doubleWithUnitsField = new DoubleWithUnitsField(inputVal, null)
				 {
					@Override
					protected void processKeyEvent(KeyEvent e)
					{
						super.processKeyEvent(e);

						if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
						{
							if (source.isEditing())
							{
								source.getCellEditor().stopCellEditing();

							}

							selectAll();
						}
					}
				 };
				 
				 // If the DoubleWithUnits value is not a number then clear the field gracefully - rather than attempt to populate with NaN
				 if (Double.isNaN(inputVal.getRawValue()))
				 {
				 	doubleWithUnitsField.setText("");
					doubleWithUnitsField.showError(null);
				 }
				 
				 setEditorComponent((NeoFormattedTextField) doubleWithUnitsField);
				}

			 return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		 }
	 }

	 /**
	 * @see MdxAbstractTable.BaseFieldEditor
	 */
	 private class BoundedScalarRangeEditor extends BaseFieldEditor
	 {
		 /**
		  * Creates a bounded scalar range field for the cell value.
		  */
		 public Component getTableCellEditorComponent(JTable table,	Object value, boolean isSelected, int row, int column)
		 {
			 final JTable source = table;

			 Object input = table.getValueAt(row, column);
			 setEditorComponent(null);
			 if (input != null  && input instanceof BoundedScalarRange)
			 {
				 // Create an editor field using the range as the initial value.
				 BoundedScalarRangeField editor = new BoundedScalarRangeField() {
					 @Override
					protected void processKeyEvent(KeyEvent e)
					{
						super.processKeyEvent(e);

						if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
						{
							if (source.isEditing())
							{
								source.getCellEditor().stopCellEditing();

							}

							selectAll();
						}
					}
				};
			 	// The range is set after construction because the field is created without a
			 	// value.
			 	editor.setValue(input);
				setEditorComponent((NeoFormattedTextField) editor);
				}

			 return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		 }
	 }

	private static class MdxScalarPhysicalQuantityField extends ScalarPhysicalQuantityField
	{
		@StarField("Too many values specified for a scalar value.")
		private final String TOO_MANY_VALUES_FORMAT = Localizer.getField("TOO_MANY_VALUES_FORMAT");
		@StarField("<NUMBER> <UNITS> or <NUMBER> or <UNITS>")
		private final String INPUT_FORMAT = Localizer.getField("INPUT_FORMAT");
		@StarField("%1$s: '%2$s'\nExpected format: %3$s")
		private final String INVALID_INPUT_FORMAT = Localizer.getField("INVALID_INPUT_FORMAT");
		@StarField("%1$s\nExpected format: %2$s")
		private final String INVALID_INPUT_FORMAT2 = Localizer.getField("INVALID_INPUT_FORMAT2");

		/** The table containing this field. */
		private JTable _table = null;
		/** The input at focus gain, restored if the entered value is invalid. */
		private ScalarPhysicalQuantityInput _oldInput = null;

    public MdxScalarPhysicalQuantityField(JTable table, ScalarPhysicalQuantityInput initialValue)
    {
      super(initialValue);
      _table = table;
    }

    @Override
    protected void processFocusEvent(final FocusEvent e)
    {
      if (e.getID() == FocusEvent.FOCUS_GAINED)
      {
        // A new input built from the current one at focus gain is the fallback restored on invalid
        // input. parseField also takes its units as the default, so the field must have gained
        // focus before it validates.
        _oldInput = new ScalarPhysicalQuantityInput(getInput());
      }
      
      super.processFocusEvent(e);
    }

    /**
     * Validates the field content; on error the old input is restored
     * and the error is reported.
     *
     * @see #parseField()
     */
    private void validateField()
    {
      try
      {
        parseField();
        getDoubleValue();
      }
      catch (NeoException ex)
      {
        // Set the old value
        if (_oldInput != null)
        {
          setValue(_oldInput);
        }

        // The error is reported instead of rethrown, so key handling continues.
        NeoErrorManager.getSingleton().notify(ex);
      }
    }

    /**
     * Parses the field content.
     *
     * @throws UserException if there's a problem with the input, exception carries the error message
     */
    private void parseField()
    {
      final PhysicalQuantityParser.ParseResult result = PhysicalQuantityParser.parse(getText(), _oldInput.getUnits());

      // Return if empty input.
      if (result.definition == null && result.units == null)
      {
        // Empty input, with neither a definition nor units, passes without error.
        return;
      }

      // Test general criterions.
      if (result.definition != null && !result.isScalarCompilable())
      {
        // The message is the localized TOO_MANY_VALUES_FORMAT, then the rejected definition in
        // quotes, then INPUT_FORMAT on a new line after "Expected format:".
        throw new UserException(String.format(INVALID_INPUT_FORMAT, TOO_MANY_VALUES_FORMAT, result.definition, INPUT_FORMAT));
      }

      // Test for specific errors.
      if (result.units != null)
      {
        final String parseError = result.getUnitsParseError(getText(), _oldInput.getUnits());
        if (parseError != null)
        {
          throw new UserException(String.format(INVALID_INPUT_FORMAT2, parseError, INPUT_FORMAT));
        }
      }
    }

    @Override
    protected void processKeyEvent(KeyEvent e)
    {
      if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
      {
      	if (_table != null && _table.isEditing())
      	{
	        // Validation runs before the edit stops, so the editor reads either the valid input or
	        // the restored old one.
	        validateField();
      		_table.getCellEditor().stopCellEditing();
      	}

		selectAll();
      }
      else if (e.getKeyCode() == java.awt.event.KeyEvent.VK_TAB)
  	  {
  	  	// Tab validates without stopping the edit. The table's Tab action moves on and stops it.
  	  	validateField();
  	  	selectAll();
  	  }
  	  
      // Unlike the other fields, super runs last, so validation happens before the field processes
      // the key.
      super.processKeyEvent(e);
	  }
  }
  
	/**
	 * @see MdxAbstractTable.BaseFieldEditor
	 */
	private class PhysicalQuantityFieldEditor extends BaseFieldEditor
	{
		/**
		 * Creates a scalar or vector physical quantity field for the cell value.
		 */
		 public Component getTableCellEditorComponent(JTable table,	Object value, boolean isSelected, int row, int column)
		 {

			 final JTable source = table;

			 Object input = table.getValueAt(row, column);
			 setEditorComponent(null);

			 if (input != null)
			 {
				 if (input instanceof ScalarPhysicalQuantityInput)
				 {
					 // Scalar inputs get a field that validates on Enter and Tab and restores the
					 // old value on error. Vector inputs only stop editing on Enter.
					 setEditorComponent(new MdxAbstractTable.MdxScalarPhysicalQuantityField(source, (ScalarPhysicalQuantityInput) input));
				 }
				 else if (input instanceof VectorPhysicalQuantityInput)
				 {
          VectorPhysicalQuantityField vectorPhysicalQuantityField = new VectorPhysicalQuantityField((VectorPhysicalQuantityInput) input)
					{
						 @Override
						protected void processKeyEvent(KeyEvent e)
						 {
							 super.processKeyEvent(e);
							 
							 if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
							 {
								if (source.isEditing())
								{
									source.getCellEditor().stopCellEditing();
								}
								selectAll();
							 }
						 }
					};
					setEditorComponent(vectorPhysicalQuantityField);
				 }
			 }

			 return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		 }
	 }

	  private class ArrayQuantityInputFormatter extends DoubleVectorWithUnitsFormatter
	  {
      public ArrayQuantityInputFormatter(int size)
      {
        super(size);
      }

      protected DoubleVectorWithUnits stringToDoubleVectorWithUnits(String text) throws ParseException
      {
        // Parsing uses the field's current values, units and delta flag as the base for the new
        // text. The field's value must be a DoubleVectorWithUnits.
        final DoubleVectorWithUnits value = (DoubleVectorWithUnits) getFormattedTextField().getValue();

        return stringToDoubleVectorWithUnits(text, new DoubleVectorWithUnits(new DoubleVector(value.getRawValues()), value.getUnits(), value.isDeltaValue()));
      }
	  }

		/**
		 * Cell editor for table field of type ArrayPhysicalQuantityInput.
		 * @see ArrayPhysicalQuantityInput
		 */
		private class ArrayQuantityFieldEditor extends AbstractCellEditor implements
		TableCellEditor
		{
			private ArrayPhysicalQuantityInput input = null;
			/** The editor field.*/
			private DoubleVectorWithUnitsField editorComp = null;

			/**
			 * Parses the field text and stores the values and units in the edited input.
			 */
			public Object getCellEditorValue()
			{
				if (editorComp != null)
				{
					Object value = null;
					String text = editorComp.getText();
					if (text != null)
					{
						try
						{
							value = editorComp.getFormatter().stringToValue(
									text);
						}
						catch (ParseException e)
						{
							value = null;
							e.printStackTrace();
						}
						if (value != null)
						{
							editorComp.setValue(value);
						}
					}
				}

				// The result is written into the input object the cell already holds, and that
				// object is returned, so the cell value keeps its identity.
				if (editorComp != null && input != null)
				{
					input.setArray(editorComp.getDoubleValues());
					input.setUnitsNoRescale(editorComp.getUnits());
				}


				return input;
			}

			/**
			 * Creates the array editing field for the given ArrayPhysicalQuantityInput value.
			 *
			 * @param table The table that contains the table cell.
			 * @param value The value in the cell before an edit is made.
			 * @param isSelected Whether the cell is selected.
			 * @param row The row of the cell.
			 * @param column The column of the cell.
			 * @return the editor field, or null if the value is null
			 */
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
			{
				input = (ArrayPhysicalQuantityInput) value;
				// A null cell value gives no editor, which makes JTable abandon the edit.
				if (input == null)
				{
					return null;
				}

				final JTable source = table;

				// Gather the information from input object to set the array editing field.
				DoubleVectorWithUnits vector = new DoubleVectorWithUnits(input.getArray(), input.getUnits());
				editorComp = new DoubleVectorWithUnitsField(new ArrayQuantityInputFormatter(-1), DoubleVectorWithUnits.class, vector)
				{
					@Override
					protected void processKeyEvent(KeyEvent e)
					{
						super.processKeyEvent(e);

						if (e.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER)
						{
							if (source.isEditing())
							{
								source.getCellEditor().stopCellEditing();
							}

							selectAll();
						}
					}
				};

				// Store non-empty values in the input on action and redisplay the input's values.
				editorComp.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						final DoubleVector vals = editorComp.getDoubleValues();
						// An empty parse result leaves the input unchanged. The field is always
						// rewritten from the input, so an empty entry reverts to the stored array.
						if (!vals.isEmpty())
						{
							input.setArray(editorComp.getDoubleValues());
							input.setUnitsNoRescale(editorComp.getUnits());
						}

						editorComp.setDoubleValues(input.getArray());
					}
				});
				return editorComp;
			}
		}

	/**
	 * Combo box editor and renderer for a table column. One NeoComboBox is kept
	 * per model row; selecting an item writes it to the table model.
	 *
	 * @see EdtUtils#invokeLater(Runnable)
	 */
	public static class ComboBoxEditor extends AbstractCellEditor implements TableCellEditor, TableCellRenderer
	{
		/** The combo boxes, indexed by model row. */
		final Vector _boxVector = new Vector();

		/**
		 * The model column index (not the view) of the editor.
		 */
		protected int _editingColumn;

		/**
		 * The items to add to each combo box.
		 **/
		Collection _boxItems;

    /** The table using this editor. */
    MdxAbstractTable _table = null;

    /**
     * @param table the table using this editor
     * @param items the items contained in the combo boxes
     * @param editingColumnModelIndex the model index of the edited column
     */
    public ComboBoxEditor(MdxAbstractTable table, Collection<?> items, int editingColumnModelIndex)
    {
      _table = table;
      _boxItems = items;

      // save table model index
      _editingColumn = editingColumnModelIndex;
    }

		/**
		 * Returns the combo box of the given view row with the value selected,
		 * or null if the row is out of range.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			//check if table has rows
			if (row < _table.getModel().getRowCount() && row >= 0)
			{
				// Boxes are kept per model row, so sorting does not mix up their selections.
				NeoComboBox box = getNeoComboBox(_table.convertRowIndexToModel(row));
				box.setEnabled(true);

				// This goes through the item listeners, which schedule commitEdit. commitEdit
				// returns early when the model already holds the value.
				setValue(box, value);

				return box;
			}
				return null;
		}

		/**
		 * Get the value selected in the combo box of the editing row,
		 * or null if the editor's column is not being edited.
		 */
		public Object getCellEditorValue()
		{
			// Only the editing cell of this editor's column yields a value; any other state gives
			// null.
			if (_table.isEditing())
			{
				// check editing column
				if (_table.getEditingColumn() == _table.convertColumnIndexToView(_editingColumn))
				{
					NeoComboBox box = getNeoComboBox(_table.convertRowIndexToModel(_table.getEditingRow()));
					Object v = box.getSelectedItem();
					box.setEnabled(true);

					return v;
				}
			}

			return null;
		}

  		protected Color createBackgroundColor()
  		{
          return UIManager.getColor("TextField.inactiveBackground");
  		}
      
        protected Color createForegroundColor()
        {
            // Falls back to TextField.inactiveForeground when the look and feel has no
            // textInactiveText.
            Color fgColor = UIManager.getColor("textInactiveText");
            if (fgColor == null)
            {
                fgColor = UIManager.getColor("TextField.inactiveForeground");
            }
            return fgColor;
        }  		
  		
  	  @Override
  		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
  		{
  			//check if table has rows
  			if (row < _table.getModel().getRowCount() && row >= 0)
  			{
  				NeoComboBox box = getNeoComboBox(_table.convertRowIndexToModel(row));
  				box.setEnabled(true);

  				// Painting selects silently. With the item listeners attached, every repaint would
  				// schedule commitEdit.
  				setValueSilently(box, value);
  				if (isSelected)
  				{
  					StarColor.setColorsForComponent(box, _table.getSelectionBackground());
  				}
  				else
  				{
  					StarColor.setColorsForComponent(box, UIManager.getColor("TextArea.background"));
  				}

          int colModelIndex = table.convertColumnIndexToModel(column);
          int rowModelIndex = table.convertRowIndexToModel(row);

          // Cells in the data cells subset get inactive colors, overriding the selection colors
          // set above.
          if (((MdxAbstractTableModel)_table.getModel()).getDataCellsSubSet().Contains(rowModelIndex, colModelIndex))
          	{
          	box.setBackground(createBackgroundColor());
          	box.setForeground(createForegroundColor());
          	}
  				
  				return box;
  			}
  			
  			return null;
  		}

		/**
		 * Sets the items of the combo box of the given row and selects an item.
		 * @param row view index of the row
		 * @param items the used items in the combo box
		 * @param selected initial selected item object
		 */
		public void setItems(int row, Collection<?> items, Object selected)
		{
			NeoComboBox box = getNeoComboBox(_table.convertRowIndexToModel(row));
			// This replaces the items for boxes created later as well. Existing boxes of other
			// rows keep their items.
			_boxItems = items;
			box.setItems(items);
			box.setSelectedItem(selected);
		}

		/**
		 * Finds the NeoComboBox containing the given component.
		 * @param c the component
		 */
		private NeoComboBox getNeoComboBox(Component c)
		{
			// Walks up the parents, so a child component of the box also finds it. Returns null if
			// there is no such box.
			while (c != null && !(c instanceof NeoComboBox))
			{
				c = c.getParent();
			}

			return (NeoComboBox) c;
		}

		/**
		 * Returns the combo box of the given model row, creating it if needed.
		 * @param i model row index
		 */
		private NeoComboBox getNeoComboBox(int i)
		{
			if (_boxVector.size() <= i)
			{
				// setSize pads with nulls. With 2 boxes, row 5 grows the vector to 6 with empty
				// slots 2 to 5, and each slot is filled on first use.
				_boxVector.setSize(i + 1);
			}

			// if there is none, then create new box
			NeoComboBox box = (NeoComboBox) _boxVector.get(i);
			if (box == null)
			{
				// create combo box
				box = new NeoComboBox();
				box.setItems(_boxItems);
				((JLabel) box.getRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

				// add item listener to box
				box.addItemListener(new ItemListener()
				{
					public void itemStateChanged(ItemEvent e)
					{
						if (e.getSource()  instanceof NeoComboBox)
						{
							NeoComboBox box = (NeoComboBox) e.getSource();
							commitEdit(box);
						}
					}

				});

				// add focus listener to box
				box.addFocusListener(new FocusAdapter()
				{
					public void focusGained(FocusEvent e)
					{
						if (e.getSource()  instanceof NeoComboBox)
						{
							NeoComboBox box = (NeoComboBox) e.getSource();
							// Gaining focus opens the list at once.
							box.showPopup();
						}
					}
				});

				// modify combo box look
				box.setUI(new BasicComboBoxUI()
				{
					/**
					 * Creates a flat, non-focusable arrow button.
					 */
					protected JButton createArrowButton()
					{
						Icon i = UIManager.getIcon("ComboBox.icon");
						if (i == null)
						{
							// Fallback when the look and feel has no ComboBox.icon.
							i = new MetalComboBoxIcon();
						}
						JButton button = new JButton(i);
						button.setBackground(UIManager.getColor("TextArea.background"));
						// The arrow button takes no focus, so focus stays on the box and its focus
						// listener.
						button.setFocusable(false);
						button.setContentAreaFilled(false);
						button.setBorderPainted(false);
						button.setBorder(null);

						return button;
					}
				});

				_boxVector.set(i, box);
			}

			return box;
		}

		/**
		 * Returns the model row index of the given combo box.
		 *
		 * @param c the component of the combo box
		 * @return model index of the row, or 0 if not found
		 */
		protected int getNeoComboBoxIndex(Component c)
		{
			for (int i = 0; i < _boxVector.size(); i++)
			{
				if (_boxVector.get(i) == c)
				{
					return i;
				}
			}

			return 0;
		}

		/**
		 * Writes the selected item of the given combo box to the table model later on
		 * the event dispatch thread, and calls {@link #update(int, Object)} if the
		 * editor's column is being edited.
		 *
		 * @param box the combo box
		 */
		protected void commitEdit(NeoComboBox box)
		{
			final NeoComboBox t_box = box;

			// Deferred to the EDT queue, so the selected item is read when the task runs, after
			// the combo box has finished its own selection handling.
			EdtUtils.invokeLater(new Runnable()
			{
				public void run()
				{
					final int selectedRow = getNeoComboBoxIndex(t_box);
					final Object value = box.getSelectedItem();

					setValue(box, value);

					final Object oldValue = _table.getModel().getValueAt(selectedRow, _editingColumn);

					// Unchanged values, either the same instance or an equal one, are not written,
					// so reselecting the current item causes no model change.
					if (oldValue == value || (oldValue != null && oldValue.equals(value)))
					{
						return;
					}
					else
					{
						_table.getModel().setValueAt(box.getSelectedItem(), selectedRow, _editingColumn);

						if (_table.isEditing())
						{
							// do custom action
							if (_table.getEditingColumn() == _table.convertColumnIndexToView(_editingColumn))
							{
								// The hook runs only while this editor's column is being edited,
								// and it receives the model row index.
								update(selectedRow, value);
							}
						}
					}
				}
			});

		}

		/**
		 * @param box the combo box
		 * @param value the value
		 */
		private void setValue(NeoComboBox box, Object value)
		{
			box.setSelectedItem(value);
		}

		/**
		 * Selects the value without notifying the item listeners.
		 * @param box the combo box
		 * @param value the value
		 */
		private void setValueSilently(NeoComboBox box, Object value)
		{
			// Listeners are removed around the selection and re-added in their original order.
			ItemListener[] listeners = box.getItemListeners();
			for (ItemListener listener : listeners )
			{
				box.removeItemListener(listener);
			}

			box.setSelectedItem(value);

			for (ItemListener listener : listeners )
			{
				box.addItemListener(listener);
			}
		}

		/**
		 * Hook called after a new value was committed while editing. Does nothing by default.
		 *
		 * @param modelRowIndex the row
		 * @param value the value
		 */
		protected void update(int modelRowIndex, Object value)
		{
		}
	}

	public static class SpinnerEditor extends DefaultCellEditor implements TableCellEditor, TableCellRenderer
	{
		JSpinner spinner;
		JSpinner.DefaultEditor editor;
		JFormattedTextField textField;

		public SpinnerEditor()
		{
			// DefaultCellEditor needs a component. The text field only satisfies the constructor;
			// the spinner is what is shown.
			super(new JTextField());
			spinner = new JSpinner();
			initialize(null);
		}

		public SpinnerEditor(long initialValue, long minValue, long maxValue, long stepSize, DocumentFilter filter)
		{
			super(new JTextField());
			Long value = Long.valueOf(initialValue);
			Long min = Long.valueOf(minValue);
			Long max = Long.valueOf(maxValue);
			Long step = Long.valueOf(stepSize);
			
			// SpinnerNumberModel throws IllegalArgumentException unless minValue <= initialValue
			// <= maxValue. All values are held as Long.
			SpinnerNumberModel model = new SpinnerNumberModel(value, min, max, step);
			spinner = new JSpinner(model);
			initialize(filter);
		}
		
		private void initialize(DocumentFilter filter)
		{
			editor = (JSpinner.DefaultEditor) spinner.getEditor();
			textField = editor.getTextField();
			textField.setHorizontalAlignment(SwingConstants.CENTER);			
						
			// Use an integer formatter with the given document filter.
			if (filter != null)
			{
				NumberFormat format = NumberFormat.getIntegerInstance();
				// Grouping is off, so 12000 shows as 12000 with no separator.
				format.setGroupingUsed(false); 
				textField.setFormatterFactory(new DefaultFormatterFactory(new InternationalFormatter(format)
				{
				  protected DocumentFilter getDocumentFilter()
				  {
				    return filter;
				  }
				}));
			}

			textField.addFocusListener(new FocusListener()
			{
				public void focusGained(FocusEvent fe)
				{
					new Thread(new Runnable()
					{
						public void run()
						{
							try
							{
								// The selectAll waits 25 ms and is then queued on the EDT, so it
								// runs after the formatted field's own focus handling, which can
								// reset the selection.
								Thread.sleep(25);
							}
							catch (InterruptedException e)
							{
							}
							EdtUtils.invokeLater(new Runnable()
							{
								public void run()
								{
									textField.selectAll();
								}
							});
						}
					}).start();
				}

				public void focusLost(FocusEvent e)
				{
				}
			});

			textField.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent ae)
				{
					// Enter in the text field ends the edit.
					stopCellEditing();
				}
			});

			spinner.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					// Every spinner value change, by arrows or typing, goes to the update hook.
					update(spinner.getModel().getValue());
				}
			});

		}

		public boolean isCellEditable(EventObject eo)
		{
			// Any event starts editing, including a single click. A DefaultCellEditor built on a
			// text field would otherwise need two clicks.
			return true;
		}

		public Object getCellEditorValue()
		{
			return spinner.getValue();
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The renderer shares the spinner with the editor. Only Integer and Long values are
			// set; other values leave the previous one shown.
			if ((value instanceof Integer) || (value instanceof Long))
			{
				spinner.setValue(value);
			}
			EdtUtils.invokeLater(new Runnable()
			{
				public void run()
				{
					textField.requestFocus();
				}
			});
			return spinner;
		}

		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			beginEdit(row, column);
			spinner.setValue(value);
			EdtUtils.invokeLater(new Runnable()
			{
				public void run()
				{
					textField.requestFocus();
				}
			});
			return spinner;
		}

		public boolean stopCellEditing()
		{
			try
			{
				editor.commitEdit();
				// Both commits push typed text into the value. A parse error is ignored and the
				// last valid value is kept.
				spinner.commitEdit();
			}
			catch (java.text.ParseException e)
			{
			}
			return super.stopCellEditing();
		}

		protected void update(Object value)
		{
		}

		/**
		 * Hook called before a cell is edited. Does nothing by default.
		 */
		protected void beginEdit(int row, int column)
		{
		}
	}

	/**
	 * Column factory whose packing computes the width from the header and all cell
	 * renderers, limited only by the given maximum.
	 */
	private class MdxColumnFactory extends ColumnFactory
	{
        /**
		 * {@inheritDoc}
		 */
		@Override
		public void packColumn(JXTable table, TableColumnExt columnExt, int margin, int max)
		{
			// A hidden column has no view index to measure.
			if (!columnExt.isVisible()) throw new IllegalStateException("column must be visible to pack");
            int column = table.convertColumnIndexToView(columnExt.getModelIndex());
            int width = 0;
            TableCellRenderer headerRenderer = getHeaderRenderer(table, columnExt);
            if (headerRenderer != null)
            {
              Component comp = headerRenderer.getTableCellRendererComponent(table, columnExt.getHeaderValue(), false, false, 0, column);
                width = comp.getPreferredSize().width;
            }
            
            for (int r = 0; r < getRowCount(table); r++)
            {
                TableCellRenderer renderer = getCellRenderer(table, r, columnExt);
                Component comp = table.prepareRenderer(renderer, r, column);
                // Every row is rendered to measure it, so packing costs one prepareRenderer call
                // per row.
                width = Math.max(width, comp.getPreferredSize().width);
            }
            if (margin < 0)
            {
                // A negative margin means the factory's default margin.
                margin = getDefaultPackMargin();
            }
            width += 2 * margin;
            if (max != -1 && width > max)
            		{
            		// The width is the widest of header and cells plus twice the margin, capped at
            		// max unless max is -1. Example: header 60, widest cell 90 and margin 4 give
            		// 98, or 80 with max 80.
            		width = max;
            		}
            columnExt.setPreferredWidth(width);
		}

		/**
		 * Returns the renderer to use for a cell. If the cell is not in the view,
		 * the column's cell renderer or else the table's default renderer
		 * for the column class is used.
		 * @param table the table to use as context
		 * @param viewRowIndex the row of the cell to render, in view coordinates
         * @param columnExt the view column with the cell
		 * @return the renderer to use
		 */
		private  TableCellRenderer getCellRenderer(JXTable table, int viewRowIndex,
				TableColumnExt columnExt)
		{
		    int viewColumnIndex = table.convertColumnIndexToView(columnExt.getModelIndex());
		    // Outside the view, the column's own renderer is used, or else the default renderer
		    // for the column class.
		    if ((viewColumnIndex < 0) || (viewRowIndex < 0))
            {
                TableCellRenderer renderer = columnExt.getCellRenderer();
                if (renderer == null)
                {
                    renderer = table.getDefaultRenderer(table
                            .getModel().getColumnClass(columnExt.getModelIndex()));
                }

                return renderer;
            }
			return table.getCellRenderer (viewRowIndex, viewColumnIndex);
		}
	}
	
	/**
	 * Returns table specific actions shown in the column control popup.
	 * @return null (per default), or a list of actions.
	 */
	protected ArrayList<Action> getTableActions()
	{
		return null;
	}

	/**
	 * Menu item UI whose click does not close the menu.
	 */
	private static class MdxCheckBoxMenuItemUI extends BasicCheckBoxMenuItemUI
	{
		public static ComponentUI createUI(JComponent c)
		{
			return new MdxCheckBoxMenuItemUI();
		}

		/**
		 * {@inheritDoc}
		 */
		protected synchronized void doClick(MenuSelectionManager msm)
		{
			// Clicks the item directly without clearing the menu selection path, which keeps the
			// popup open for further toggles.
			menuItem.doClick(0);
		}
	}
	
	/**
	 * A custom column control button that adds the table actions to the popup.
	 * <br>
	 * See ColumnControlButton for further information
	 */
	private class MdxColumnControlButton extends ColumnControlButton
	{
		/**
		 * {@inheritDoc}
		 */
		public MdxColumnControlButton(MdxAbstractTable table)
		{
			super(table);
		}

		/**
		 * Overridden to instantiate the custom popup.
		 * 
		 * {@inheritDoc}
		 */
		protected ColumnControlPopup createColumnControlPopup()
		{
			return new MdxColumnControlPopup(MdxAbstractTable.this);
		}

		public class MdxColumnControlPopup extends DefaultColumnControlPopup
		{
			private JPopupMenu popupMenu = null;
			private MdxAbstractTable table = null;

			public MdxColumnControlPopup(MdxAbstractTable table)
			{
				super();
				this.table = table;
			}

			/**
			 * Adds the table actions followed by a separator, then the visibility actions.
			 * 
			 * {@inheritDoc}
			 */
			public void addVisibilityActionItems(List<? extends AbstractActionExt> actions)
			{
				ActionContainerFactory factory = new ActionContainerFactory(null);

				// Add custom table actions (other than visibility management).
				if (table != null)
				{
					ArrayList<Action> tableActions = table.getTableActions();
					// Table actions come first, followed by a separator only when there is at
					// least one.
					if (tableActions != null && !tableActions.isEmpty())
					{
						JMenuItem mi;
						for (Action ta : tableActions)
						{
							mi = factory.createMenuItem(ta);
							// Each item gets its own UI instance, so clicks leave the popup open.
							mi.setUI(new MdxCheckBoxMenuItemUI());
							addItem(mi);
						}

						addSeparator();
					}
				}

				// Add visibility management actions.
				JMenuItem mi;
				for (Action action : actions)
				{
					mi = factory.createMenuItem(action);
					mi.setUI(new MdxCheckBoxMenuItemUI());
					addItem(mi);
				}
			}

			/**
			 * {@inheritDoc}
			 */
			protected JPopupMenu getPopupMenu()
			{
				if (popupMenu == null)
				{
					// Created once and reused each time the popup is shown.
					popupMenu = new MdxJScrollPopupMenu();
				}
				
				return popupMenu;
			}
		}
	}

    /**
   * @param b whether selections shall be ignored
   */
    void setIgnoreSelection(boolean b)
    {
      this.ignoreSelection  = b;
    }
    
    boolean getIgnoreSelection()
    {
      return this.ignoreSelection  ;
    }
}
