/*
 * Shows a design set's output values in a read-only, sortable table and keeps its row selection in
 * step with the project's headless-node selection in both directions. The constructor builds a
 * model provider and the table, then registers a selection listener on the project view and a
 * property listener on the provider's column manager; close removes both and clears the fields.
 * Column-manager events rebuild columns and rows, change column visibility, or only repaint. A
 * header mouse listener opens a query dialog when a column's query button is pressed and clicked,
 * and sends dragged-column moves to the provider's column order.
 */
package star.mdx.ui.tables;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.table.DefaultTableColumnModelExt;
import org.jdesktop.swingx.table.TableColumnExt;
import org.openide.DialogDescriptor;
import org.openide.NotifyDescriptor;

import star.base.neo.NeoGui;
import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxUserDesignSet;
import star.mdx.ui.MdxDesignSetView;
import star.mdx.ui.MdxProjectView;
import star.vis.EdtUtils;
import star.vis.VisRegistry;

@SuppressWarnings("serial")
public class MdxDesignSetOutputTablePanel extends JPanel
{
	private static final Color OUTPUT_TABLE_ALTERNATE_ROW_COLOR = UIManager.getColor("Table.background2");

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unused")
	private MdxDesignSetOutputTablePanel()
	{

	}

	/**
	 * designSetView and modelProvider are set before createTable because createTable and its
	 * helpers read both; the listeners are added last, once the table exists.
	 */
	public MdxDesignSetOutputTablePanel(MdxDesignSetView dsView)
	{
		this();

		setLayout(new BorderLayout());

		designSetView = dsView;

		modelProvider = new MdxDesignSetTableModelProvider(dsView);

		createTable();

		add(table.getScrollView(), BorderLayout.CENTER);

		// The project view is reached through the same chain in close, so the listener removed
		// there is the one added here.
		MdxProjectView pView = (MdxProjectView)designSetView.getRootProcessObject().getRootProcessNode().getRootObjectView();
		pView.addHeadlessNodeListener(_selectionChangeListener);

		modelProvider.getTableColumnManager().addPropertyChangeListener(tableColumnsChangeListener);
	}

	/**
	 * After this runs, modelProvider is null, so later clearTable, updateColumnsVisibility and
	 * updateColumnValueRendering calls skip their work.
	 */
	public void close()
	{
		if(designSetView != null)
		{
			MdxProjectView pView = (MdxProjectView)designSetView.getRootProcessObject().getRootProcessNode().getRootObjectView();
			if(pView != null)
				pView.removeHeadlessNodeListener(_selectionChangeListener);
		}
		designSetView = null;

		if(modelProvider != null)
		{
			modelProvider.getTableColumnManager().removePropertyChangeListener(tableColumnsChangeListener);
		}
		modelProvider = null;
	}

	/**
	 * Renderers and visibility are set before the default widths, because the widths depend on
	 * which header renderer each column has.
	 */
	private void createTable()
	{
		table = new MdxDesignSetOutputTable(modelProvider);

		table.getTableHeader().addMouseListener(tableHeaderMouseEventListener);

		setColumnRendererAndVisibility();

		setDefaultColumnWidths();

		modelProvider.registerTable(table);

		// While ignoreSelection is true the list selection listener returns at once, so copying
		// the view's selection into the table is not pushed back to the view.
		table.setIgnoreSelection(true);
		modelProvider.selectDesigns(designSetView.getSelectedDesignsInSet());
		table.setIgnoreSelection(false);
	}

	/**
	 * A negative model index means the provider has no such column. A hidden column has view index
	 * -1 and keeps its width.
	 */
	private void setDefaultColumnWidth(int modelColumnIndex)
	{
		if (modelColumnIndex < 0)
			return;

		String columnName = modelProvider.getColumnName(modelColumnIndex);

		int viewColumnIndex = table.convertColumnIndexToView(modelColumnIndex);
		if(viewColumnIndex > -1)
		{
			TableColumn column = table.getColumn(viewColumnIndex);

			TableCellRenderer renderer = column.getHeaderRenderer();

			int queryBtnWidth = 0;
			if (renderer == null)
			{
				renderer = table.getTableHeader().getDefaultRenderer();
			}
			else {
				if(renderer instanceof MdxDesignTableHeaderRenderer)
				{
					MdxDesignTableHeaderRenderer thRenderer = (MdxDesignTableHeaderRenderer)renderer;
					queryBtnWidth = (int)thRenderer.getQueryButton().getPreferredSize().getWidth();
				}
			}
			Object valueAt = column.getHeaderValue();
			// Row -1 asks for the header component, which is used only to get font metrics for the
			// header font.
			Component comp = renderer.getTableCellRendererComponent(table, valueAt, false, false, -1, 0);

			FontMetrics metrics = comp.getFontMetrics(table.getTableHeader().getFont());
			int labelWidth;

			// Without a query-button renderer the width is fixed at 60 + 0 + 4 = 64. With one, a
			// name 50 pixels wide and a 16-pixel button give 50 + 16 + 4 = 70.
			labelWidth = queryBtnWidth == 0 ? 60 : metrics.stringWidth(columnName);

			int columnWidth = labelWidth + queryBtnWidth + 4;

			column.setPreferredWidth(columnWidth);

		}
	}

	/**
	 * Only the number, name and state columns get default widths; every other column keeps the
	 * width the table gives it.
	 */
	private void setDefaultColumnWidths()
	{
		setDefaultColumnWidth(modelProvider.getDesignNumberColumnIndex());
		setDefaultColumnWidth(modelProvider.getDesignNameColumnIndex());
		setDefaultColumnWidth(modelProvider.getDesignStateColumnIndex());
	}

	/**
	 * Rebuilds the columns and installs a new row sorter, which drops any current sort. Renderers,
	 * visibility and widths are reapplied in a later EDT pass. Exceptions are printed and
	 * swallowed.
	 */
	public synchronized void clearTable()
	{
		try
		{
			if(modelProvider!=null)
			{
				modelProvider.updateColumns();
				if(table != null)
					table.setRowSorter(new MdxDesignSetOutputTableRowSorter(modelProvider.getTableModel()));
				EdtUtils.invokeLater(new Runnable() {

					@Override
					public void run() {
						setColumnRendererAndVisibility();
						setDefaultColumnWidths();
					}
				});
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Header renderers are set first. Then each model column that has a view column gets the
	 * table's custom cell renderer and the provider's visibility flag.
	 */
	private synchronized void setColumnRendererAndVisibility()
	{
		setDesignTableHeaderRenderer();

		if (modelProvider!=null)
		{
			int nColumns = modelProvider.getTableModel().getColumnCount();
			for(int i=0;i<nColumns;i++)
			{
				int viewIndex = table.convertColumnIndexToView(i);

				if(viewIndex>-1)
				{
					TableColumnExt col = table.getColumnExt(viewIndex);

					col.setCellRenderer(table.getCustomTableCellRenderer(modelProvider.getTableModel()));

					col.setVisible(modelProvider.getColumnVisibility(i));
				}
			}
		}

	}

	/**
	 * Only user design sets get query-button headers. Each header gets a new renderer that wraps
	 * the default one, flagged by whether the query handler has a predicate for the header text.
	 * Other sets keep the default renderer.
	 */
	private void setDesignTableHeaderRenderer()
	{
		MdxDesignSet designSet = designSetView.getDesignSet();
		if(designSet instanceof MdxUserDesignSet)
		{
			int columnCount = table.getColumnModel().getColumnCount();

			MdxDesignSetQueryHandler queryHandler = new MdxDesignSetQueryHandler(designSet);

			for (int i = 0; i < columnCount; i++) {
				TableColumn column = table.getColumnModel().getColumn(i);
				String columnName = column.getHeaderValue().toString();
				boolean hasQuery = queryHandler.getQueryPredicate(columnName) != null;
				MdxDesignTableHeaderRenderer dtHeaderRenderer = new MdxDesignTableHeaderRenderer(table.getTableHeader().getDefaultRenderer(), hasQuery);

				column.setHeaderRenderer(dtHeaderRenderer);
			}
		}
	}

	public MdxDesignSetOutputTable getOutputTable()
	{
		return table;
	}

	/**
	 * Maps rows between view and model through the provider, since the row sorter reorders view
	 * rows.
	 */
	public class MdxDesignSetOutputTable extends MdxDesignSelectionTable
	{
		private static final long serialVersionUID = 1L;

		private final MdxDesignSetTableModelProvider mp;
		/**
		 * Model index of the column being dragged, or -1. It is recorded on mouse press and
		 * cleared on mouse release together with columnMoved.
		 */
		private int movedColumnFromIndex = -1;
		private boolean columnMoved = false;

		public MdxDesignSetOutputTable(MdxDesignSetTableModelProvider modelProvider)
		{
			super(modelProvider.getTableModel());

			mp = modelProvider;

			setRowSorter(new MdxDesignSetOutputTableRowSorter(modelProvider.getTableModel()));

			getSelectionModel().addListSelectionListener(getListSelectionListener());

			addMouseListener(getTableMouseEventListener());

			setHeaderToolTips(modelProvider.getTableModel().getHeaderToolTips());
		}

		public int getMovedColumnFromIndex(){ return movedColumnFromIndex; }
		public void setMovedColumnFromIndex(int index){ movedColumnFromIndex = index; }
		public void setColumnMoved(boolean flag){ columnMoved = flag; }
		public boolean IsColumnMoved(){ return columnMoved; }

		// when user moves the columns using dragging we need to update the column order
		public synchronized void updateColumnOrder(int fromModelColumnIndex, int toModelColumnIndex)
		{
			mp.updateColumnOrder(fromModelColumnIndex, toModelColumnIndex);
		}

		@Override
		public void columnMoved(TableColumnModelEvent e) {
			super.columnMoved(e);
			// The header's mouseReleased handler reads this flag to decide whether to record a new
			// column order, then resets it.
			table.setColumnMoved(true);
		}

		@Override
		protected TableColumnModel createDefaultColumnModel() {
	        // Hiding or showing a column is reported to the provider only while a mouse or key
	        // event is being dispatched. setVisible calls from updateColumnsVisibility run inside
	        // invokeLater runnables, so they are not written back to the provider.
	        return new DefaultTableColumnModelExt() {
	            @Override
	            protected void moveToInvisible(TableColumnExt col) {
	            	super.moveToInvisible(col);

	    			AWTEvent currentEvent = EventQueue.getCurrentEvent();
	    			if (currentEvent instanceof MouseEvent || currentEvent instanceof KeyEvent)
	    			{
	    				mp.updateColumnVisibility(col);
	    			}

	            }
	            @Override
	            protected void moveToVisible(TableColumnExt col) {
	            	super.moveToVisible(col);

	    			AWTEvent currentEvent = EventQueue.getCurrentEvent();
	    			if (currentEvent instanceof MouseEvent || currentEvent instanceof KeyEvent)
	    			{
	    				mp.updateColumnVisibility(col);
	    			}

	            }
	            @Override
	            public void moveColumn(int columnIndex, int newIndex)
	            {
					try
					{
						// If either the source or the target column cannot be reordered, the
						// column is moved onto its own index, which leaves the order unchanged.
						// Exceptions raised during the move are ignored.
						if(!mp.canReorderColumn(convertColumnIndexToModel(columnIndex)) || !mp.canReorderColumn(convertColumnIndexToModel(newIndex)) )
						{
							super.moveColumn(columnIndex, columnIndex);
							return;
						}
		            	super.moveColumn(columnIndex, newIndex);
					} catch (Exception e)
					{
					}

	            }
	        };
		}

		@Override
		public boolean isCellEditable(int row, int col)
		{
			return false;
		}

		@Override
		public MdxDesign getDesignOfRow(int viewRowIndex)
		{
			// Indexes outside the view's row range return null before any conversion.
			if (viewRowIndex < 0 || viewRowIndex >= getRowCount())
				return null;

			if(mp !=null)
			{
				int modelRowIndex = convertRowIndexToModel(viewRowIndex);
				return mp.getDesignOfRow(modelRowIndex);
			}

			return null;
		}

		@Override
		public int getRowOfDesign(MdxDesign design)
		{
			int viewIndex = -1;
			if(mp != null)
			{
				// The provider returns -1 for a design that is not in the model, and that value is
				// passed on unchanged.
				int modelIndex = mp.getRowOfDesign(design);
				if(modelIndex != -1)
					viewIndex = convertRowIndexToView(modelIndex);
			}

			return viewIndex;
		}

		@Override
		protected MdxDesignStudy getDesignStudy()
		{
			// designSetView is null after close, so this and getRootObjectView then return null.
			if(designSetView != null)
				return designSetView.getDesignSet().getDesignStudy();

			return null;
		}

		@Override
		protected RootObjectView getRootObjectView()
		{
			if (designSetView != null)
				return designSetView.getRootProcessObject().getRootProcessNode().getRootObjectView();

			return null;
		}
	}

	/**
	 * Copies the view's selected designs into the table whenever the project's headless nodes
	 * change. _active is switched off while this panel pushes its own selection to the view, so
	 * that change is not copied back.
	 */
	class SelectionChangeListener implements PropertyChangeListener {
		private boolean _active = true;

		public void setActive(boolean v){
			_active = v;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			if (_active && "headlessNodes".equals(evt.getPropertyName())) {
				Collection<MdxDesign> designs = designSetView.getSelectedDesignsInSet();

				// With nothing selected, the study's current design is used, but only when the set
				// and the study are both connected.
				if (designs.isEmpty()) {
					MdxDesignSet designSet = designSetView.getDesignSet();
					if (designSet!=null && designSet.isConnected()) {
						MdxDesignStudy study = designSet.getDesignStudy();
						if (study!=null && study.isConnected()) {
							MdxDesign currentDesign = study.getDesigns().getCurrentDesign();
							if (currentDesign!=null) {
								designs.add(currentDesign);
							}
						}
					}
				}

				table.updateDesignSelections(designs);

				// Repaint the tab once the pending events have been processed
				EdtUtils.invokeLater(new Runnable() {

					@Override
					public void run() {
						designSetView.repaintTab();
					}
				});
			}
		}
	}

	/**
	 * A multi-row selection is sent to the view as a set. For a single row, reselecting the
	 * current design only resets it. Otherwise the update of all views is deferred, and it happens
	 * only when a mouse or key event caused the change.
	 */
	private ListSelectionListener getListSelectionListener()
	{
		return new ListSelectionListener()
		{
			@Override
			public void valueChanged(ListSelectionEvent e)
			{
				if (e.getValueIsAdjusting())
					return;

				if (table.getIgnoreSelection())
					return;

				if (table.getSelectedRowCount() > 1)
				{

					// Turning the listener off stops the view's headlessNodes event from being fed
					// back into this table's selection.
					_selectionChangeListener.setActive(false);
					designSetView.setSelectedDesignsInSet(table.getSelectedDesigns());
					_selectionChangeListener.setActive(true);
				}
				else
				{
					if (designSetView.getDesignSet().getDesignStudy().getDesigns().getCurrentDesign() == table.getSelectedDesign())
					{
						designSetView.getDesignSet().getDesignStudy().getDesigns().setCurrentDesign(table.getSelectedDesign());
						return;
					}

					AWTEvent currentEvent = EventQueue.getCurrentEvent();
					if (currentEvent instanceof MouseEvent || currentEvent instanceof KeyEvent)
					{
						EventQueue.invokeLater(new Runnable() {

							@Override
							public void run() {
								table.updateAllViewsWithSelectedDesign();
							}
						});
					}
				}
			}
		};
	}

	/**
	 * mousePressed decides whether the press hit a query button. mouseClicked, which follows it,
	 * opens the query dialog for that model column.
	 */
	private MouseAdapter tableHeaderMouseEventListener = new MouseAdapter() {
		@Override
		public void mouseClicked(MouseEvent e) {

			if (queryButtonIndex != -1)
			{
				MdxDesignTableQueryPanel queryPanel = new MdxDesignTableQueryPanel(modelProvider, designSetView.getDesignSet(), queryButtonIndex);

				// OK updates the button icon from the panel's query state. Cancel resets the query
				// through queryPanel.resetQuery.
				if (showOkCancelDialogAtPoint(SET_QUERY_RULE_STRING, queryPanel, true, queryButtonPoint)) {
					headerRenderer.updateQueryButtonIcon(queryPanel.hasQuery());

					table.getTableHeader().repaint();
				} else {
					queryPanel.resetQuery();
				}

				table.setEnabled(true);
			}

		}

		@Override
		public void mouseEntered(MouseEvent e) {}

		@Override
		public void mouseExited(MouseEvent e) {}

		@Override
		public void mousePressed(MouseEvent e) {

			// The index is cleared on every press, so a press anywhere but on a query button also
			// lets toggleSortOrder sort again.
			queryButtonIndex = -1;

			TableColumnModel colModel = table.getColumnModel();
			int index = colModel.getColumnIndexAtX(e.getX());
			if (index != -1) {
				Rectangle headerRect = table.getTableHeader().getHeaderRect(index);
				TableColumn column = table.getColumnModel().getColumn(index);
				if (headerRect.contains(e.getX(), e.getY())) {
					// Header-relative x is used because the button's bounds are relative to the
					// rendered header cell. For example, a header at x=200 clicked at x=230 gives
					// xx=30.
					int xx = e.getX() - headerRect.x;

					TableCellRenderer cellRenderer = column.getHeaderRenderer();
					if (cellRenderer != null) {
						if (cellRenderer instanceof MdxDesignTableHeaderRenderer) {
							headerRenderer = (MdxDesignTableHeaderRenderer) cellRenderer;

							JButton queryButton = headerRenderer.getQueryButton();

							Rectangle re = queryButton.getBounds();

							if (re.contains(xx, e.getY())) {
								// The dialog is anchored at the horizontal centre of the header's
								// top edge, converted to screen coordinates.
								int x0 = headerRect.x + headerRect.width / 2;
								int y0 = headerRect.y;

								queryButtonPoint = new Point(x0, y0);
								SwingUtilities.convertPointToScreen(queryButtonPoint, table);

								queryButtonIndex = table.convertColumnIndexToModel(index);
							}
						}
					}
				}
			}
			// Recording the dragged column's model index here lets mouseReleased find that column
			// after the drag.
			if(table.getTableHeader().getDraggedColumn() != null)
				table.setMovedColumnFromIndex(table.getTableHeader().getDraggedColumn().getModelIndex());
		}

		@Override
		public void mouseReleased(MouseEvent e) {

			// Hidden columns are inserted back into the visible list at their positions in the
			// full list, so the dragged column's index counts hidden columns too. For example,
			// full [A,B(hidden),C,D] and visible [A,D,C] become [A,B,D,C], so D moves to 2.
			if(table.IsColumnMoved() && table.getMovedColumnFromIndex() != -1)
			{
				List<TableColumn> allCols = table.getColumns(true);
				TableColumn draggedCol = allCols.get(table.getMovedColumnFromIndex());
	    		if(draggedCol != null)
	    		{
	    			Vector<TableColumn> visibleCols = new Vector<TableColumn>((Collection<? extends TableColumn>)table.getColumns(false));
					for (int i = 0; i < allCols.size(); i++)
					{
						TableColumn col = allCols.get(i);
						if(col instanceof TableColumnExt)
						{
							if(!((TableColumnExt)col).isVisible())
								visibleCols.insertElementAt(col, i);
						}
					}
	    			int modelColumnIndex = visibleCols.indexOf(draggedCol);

	    			table.updateColumnOrder(table.getMovedColumnFromIndex(), modelColumnIndex);

	    		}
			}
			// Both drag fields are reset on every release, whether or not a column moved.
			table.setColumnMoved(false);
			table.setMovedColumnFromIndex(-1);
		}
	};

	/**
	 * Set by the header's mousePressed and read by mouseClicked and the row sorter; -1 means the
	 * press did not hit a query button.
	 */
	private int queryButtonIndex = -1;
	private MdxDesignTableHeaderRenderer headerRenderer = null;
	private Point queryButtonPoint = null;

	@StarField("Set Query Rule")
	private static final String SET_QUERY_RULE_STRING = Localizer.getField("SET_QUERY_RULE_STRING");

	/**
	 * Returns true only if the descriptor's value is OK_OPTION once setVisible returns. The dialog
	 * is repacked whenever a component is added to content.
	 */
	private boolean showOkCancelDialogAtPoint(String title, JComponent content, boolean resizable, Point point) {
		DialogDescriptor descriptor = NeoGui.getOkCancelDialogDescriptor(title, content, true, true, resizable);
		final Dialog dlg = NeoGui.createDialog(descriptor);

		content.addContainerListener(new ContainerListener() {

			@Override
			public void componentRemoved(ContainerEvent e) {
			}

			@Override
			public void componentAdded(ContainerEvent e) {
				dlg.pack();
			}
		});

		dlg.setResizable(true);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		int dlgWidth = dlg.getPreferredSize().width;
		int dlgHeight = dlg.getPreferredSize().height;

		// The dialog is centred on the point and clamped to the screen. On a 1920-wide screen, a
		// 400-wide dialog at point x=1900 gives 1700, clamped to 1520; at point x=100 it gives
		// -100, clamped to 0.
		int x = Math.max(point.x - dlgWidth / 2, 0);
		int y = Math.max(point.y, 0);

		x = Math.min(x, screenSize.width - dlgWidth); // Don't allow the dialog to go off the right edge
		y = Math.min(y, screenSize.height - dlgHeight); // Don't allow the dialog to go off the bottom edge

		dlg.setLocation(x, y);

		if (descriptor.getMessage() instanceof JComponent)
			NeoGui.fitDialogToContent(dlg, (JComponent) descriptor.getMessage());

		dlg.setVisible(true);

		return descriptor.getValue() == NotifyDescriptor.OK_OPTION;
	}

	/**
	 * Runs on the EDT. Columns and the sorter are rebuilt first; the table model refresh and
	 * visibility update come in a later EDT pass.
	 */
	private synchronized void updateTable()
	{
		EdtUtils.invoke(new Runnable() {

			@Override
			public void run() {
				try
				{
					clearTable();
					EdtUtils.invokeLater(new Runnable() {
						@Override
						public void run() {
							if(modelProvider!=null)
							{
								modelProvider.updateTableModel();
								updateColumnsVisibility();
							}
						}
					});

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		});
	}

	private synchronized void updateColumnsVisibility()
	{

		try
		{
			if(modelProvider!=null)
			{
				int nColumns = modelProvider.getTableModel().getColumnCount();
				for(int i =0;i<nColumns;i++)
				{
					int viewIndex = table.convertColumnIndexToView(i);
					// Columns with view index 0 or 1, or hidden columns with -1, are looked up by
					// column name instead of by view index.
					TableColumnExt col = viewIndex>1?table.getColumnExt(viewIndex)
							  :table.getColumnExt(modelProvider.getColumnName(i));

					if(col != null)
					{
						boolean visible = modelProvider.getColumnVisibility(i);
						col.setVisible(visible);
					}
				}
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/**
	 * Only error-cell rendering is refreshed, followed by a repaint; columns and rows are not
	 * rebuilt.
	 */
	private synchronized void updateColumnValueRendering()
	{
		try
		{
			if(modelProvider!=null)
			{
				modelProvider.updateCustomErrorCells();
				if(table != null)
					table.repaint();
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private MdxDesignSetTableModelProvider modelProvider = null;

	/**
	 * "Objects" and "Name" rebuild the table, "Visibility" only updates column visibility later on
	 * the EDT, and "ValueRendering" only repaints. Other property names are ignored.
	 */
	private PropertyChangeListener tableColumnsChangeListener = new PropertyChangeListener()
	{
		@Override
		public synchronized void propertyChange(PropertyChangeEvent evt)
		{
			if (evt.getPropertyName().equals("Objects"))
			{
				updateTable();
			}else if (evt.getPropertyName().equals("Visibility"))
			{
				EdtUtils.invokeLater(new Runnable() {

					@Override
					public void run() {
						updateColumnsVisibility();
					}
				});
			}
			else if (evt.getPropertyName().equals("Name"))
			{
				updateTable();
			}
			else if(evt.getPropertyName().equals("ValueRendering"))
			{
				updateColumnValueRendering();
			}
		}
	};


	private MdxDesignSetOutputTable table = null;
	private MdxDesignSetView designSetView = null;
    private SelectionChangeListener _selectionChangeListener = new SelectionChangeListener();
    /**
     * The model installs its column comparators on this sorter. Every sort change triggers a
     * deferred VisRegistry update.
     */
    private class MdxDesignSetOutputTableRowSorter extends TableRowSorter<MdxAbstractTableModel>
    {
    	public MdxDesignSetOutputTableRowSorter(MdxAbstractTableModel model) {
			setModel(model);

			model.setColumnComparators(this);

    		addRowSorterListener(new RowSorterListener()
    		{
				@Override
				public void sorterChanged(RowSorterEvent e)
				{
					EdtUtils.invokeLater(new Runnable() {

						@Override
						public void run() {
							VisRegistry.getDefault().update();
						}
					});

				}
			});
		}

		// A click on a header's query button must not change the sort order
		@Override
		public void toggleSortOrder(int column) {

			// queryButtonIndex stays set from mousePressed until the next press, so the click that
			// follows sees it.
			if (queryButtonIndex == -1)
				super.toggleSortOrder(column);
		}
    }
}
