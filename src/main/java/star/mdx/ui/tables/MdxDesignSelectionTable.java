package star.mdx.ui.tables;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.FeatureDescriptor;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;
import java.util.function.Supplier;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.openide.nodes.Node;
import org.openide.nodes.NodeOp;
import org.openide.util.Lookup;
import org.openide.util.Utilities;
import org.openide.util.lookup.ProxyLookup;

import star.base.neo.NeoGui;
import star.base.neo.NumericNameComparator;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.MenuUtils;
import star.coremodule.ui.RootObjectView;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignSelector;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxProject;

/**
 *  Generic table for {@link star.mdx.MdxDesign} selection.
 * 
 */
public abstract class MdxDesignSelectionTable extends MdxAbstractTable implements MdxDesignSelector {

    //----------------------------------------------------------------------------------------------
    // Text constants

    /** Localizable text used in the menu label header. */
    @StarField("<html><b>%1$s</b></html>")
    private static final String LABEL_FORM = Localizer.getField("LABEL_FORM");
    //----------------------------------------------------------------------------------------------
    // Color constants

    /** The second color in which the rows of the table alternate. */
    private static final Color OUTPUT_TABLE_ALTERNATE_ROW_COLOR = UIManager.getColor("Table.background2");

    //----------------------------------------------------------------------------------------------
    // Constructor

    /** 
     * Constructor.
     * @param tableModel The model used to hold the data for the table.
     */
    public MdxDesignSelectionTable(MdxAbstractTableModel tableModel) {
        super(tableModel);
    }

    //----------------------------------------------------------------------------------------------
    // Interface methods

    /** 
     * Gets the design associated with the specified row index.
     * @param rowIndex The row index to get the design from.
     * @return The design associated with the row, or <code>null</code> if an invalid index is
     *         specified.
     */
    protected abstract MdxDesign getDesignOfRow(int rowIndex);

    /** 
     * Gets the row index of the specified design.
     * @param design The design to get the row index from.
     * @return The row index corresponding to <code>design</code>, or <code>-1</code> if the the
     *         design is not in any row of the table.
     */
    protected abstract int getRowOfDesign(MdxDesign design);

    /** 
     * Gets the design study.
     * @return The design study.
     */
    protected abstract MdxDesignStudy getDesignStudy();

    /**
     * Get the root object view. 
     * @return The root object view, or <code>null</code> if the root object view does not exist.
     */
    protected abstract RootObjectView getRootObjectView();

    //----------------------------------------------------------------------------------------------
    // Overridable methods

    /**
     * Get a list of additional menu items, if any, that are to be added above the default menu
     * @return additional menu items
     */
    protected Supplier<List<JMenuItem>> getAdditionalPopUpSupplier() {
        // Null means no extra items are added to the pop-up menu.
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // Protected methods

    /** 
     * Gets the Mdx project.
     * @return The Mdx project, or <code>null</code> if the project is not defined.
     */
    protected MdxProject getMdxProject() {
        MdxDesignStudy study = getDesignStudy();
        if (study != null) {
            return study.getMdxProject();
        }
        return null;
    }

    /** 
     * Selects the rows of the specified designs.
     * @param designs The designs to be selected.
     */
    protected void selectDesignRows(Collection<MdxDesign> designs) {
        // Prevent viewer/table flip flop
        getSelectionModel().setValueIsAdjusting(true);
        // Designs not found in the table are skipped. An empty collection just clears the
        // selection.
        clearSelection();
        for (MdxDesign design : designs) {
            int viewRowIndex = getRowOfDesign(design);
            if (viewRowIndex != -1) {
                addRowSelectionInterval(viewRowIndex, viewRowIndex);
            }
        }
        // Listeners see the selection settle only once, after every requested row is added.
        getSelectionModel().setValueIsAdjusting(false);
    }

    /** 
     * Ensures that row of the selected design is visible. 
     * If this is not the case, then scroll to the row of the first selected design.
     */
    protected void makeSelectedDesignsVisible() {
        Vector<MdxDesign> selectedDesigns = getSelectedDesigns();
        if (selectedDesigns.size() > 0) {
            boolean anyVisible = selectedDesigns.stream().anyMatch(d -> isDesignRowVisible(d));
            if (!anyVisible) {
                // Only the first selected design is scrolled into view
                scrollRowToVisible(getRowOfDesign(selectedDesigns.get(0)));
                // Only the first selected design is scrolled to. When any selected row is already
                // visible, the view stays put.
                repaint();
            }
        }
    }

    /**
     * Determines if the current row of the selected design is visible on the screen. 
     * @param design Design to check.
     * @return <code>true</code> if the row is visible, <code>false</code> otherwise.
     */
    protected boolean isDesignRowVisible(MdxDesign design) {
        // Outside a viewport there is no scrolling, so every row counts as visible.
        if (!(getParent() instanceof JViewport)) {
            return true;
        }
        JViewport viewport = (JViewport)getParent();

        // The column index is hard-coded to '1', which can cause problems if the column order
        // is modified
        Rectangle rect = getCellRect(getRowOfDesign(design), 1, true);
        int vp_y1 = viewport.getViewPosition().y;
        int vp_y2 = vp_y1 + viewport.getExtentSize().height;
        // The row must lie strictly inside the viewport. A row touching the top or bottom edge
        // counts as hidden, so it is scrolled into view.
        return (rect.y > vp_y1) && ((rect.y + rect.height) < vp_y2);
    }

    //----------------------------------------------------------------------------------------------
    // Get selection methods

    /** 
     * Gets the selected <code>MdxDesign</code>.
     * 
     * @return The selected design.
     */
    public MdxDesign getSelectedDesign() {
        // With no selection, this asks for row -1, which the subclass contract answers with null.
        return getDesignOfRow(getSelectedRow());
    }

    /**
     * Gets all of the selected designs
     * @return vector of selected designs.
     */
    public Vector<MdxDesign> getSelectedDesigns() {
        Vector<MdxDesign> selections = new Vector<>();
        int[] selectedRows = getSelectedRows();
        for (int rowIndex : selectedRows) {
            // Rows without a design are dropped, so the result can be shorter than the selected
            // row count.
            MdxDesign design = getDesignOfRow(rowIndex);
            if (design != null) {
                selections.add(design);
            }
        }
        return selections;
    }

    //----------------------------------------------------------------------------------------------
    // Navigation methods

    /** 
     * Set the next design model in the table to be the current design model.
     */
    @Override
    public synchronized void selectNextDesign() {
        // Ignore if multiple selection
        if (getSelectedRowCount() > 1) {
            return;
        }
        int selectedRow = getSelectedRow();
        // With no selection, selectedRow is -1, so this moves to row 0. From the last row, the
        // index is past the end, no design is returned, and nothing changes.
        if (selectedRow < getRowCount()) {
            MdxDesign nextDesign = getDesignOfRow(selectedRow + 1);
            if (nextDesign != null) {
                updateAllViewsWithDesign(nextDesign);
            }
        }
    }

    /** 
     * Set the previous design model in the table to be the current design model.
     */
    @Override
    public synchronized void selectPreviousDesign() {
        // Ignore if multiple selection
        if (getSelectedRowCount() > 1) {
            return;
        }
        int selectedRow = getSelectedRow();
        // With no selection or with the first row selected, there is nothing to move to, so
        // nothing changes.
        if (selectedRow > 0) {
            MdxDesign prevDesign = getDesignOfRow(selectedRow - 1);
            if (prevDesign != null) {
                updateAllViewsWithDesign(prevDesign);
            }
        }
    }

    /** 
     * Set the design model at the top of the table to be the current design model.
     */
    @Override
    public synchronized void selectFirstDesign() {
        MdxDesign firstDesign = getDesignOfRow(0);
        if (firstDesign != null) {
            updateAllViewsWithDesign(firstDesign);
        }
    }

    /** 
     * Set the design model at the bottom of the table to be the current design model.
     */
    @Override
    public synchronized void selectLastDesign() {
        // On an empty table this asks for row -1, which yields no design, so nothing happens.
        MdxDesign lastDesign = getDesignOfRow(getRowCount() - 1);
        if (lastDesign != null) {
            updateAllViewsWithDesign(lastDesign);
        }
    }

    /** 
     * Reset (clear) the current design model in the table.
     */
    @Override
    public void resetCurrentDesign() {
        // The table selection and its lead and anchor are cleared before the study's current
        // design is reset, so the two end up empty together.
        clearSelectionAndLeadAnchor();
        MdxDesignStudy study = getDesignStudy();
        if (study != null) {
            study.getDesigns().resetCurrentDesign();
        }
    }

    //----------------------------------------------------------------------------------------------
    // Synchronization methods

    /** 
     * Update all views using the currently selected design if there is one.
     */
    public synchronized void updateAllViewsWithSelectedDesign() {
        MdxDesign selectedDesign = getSelectedDesign();
        if (selectedDesign != null) {
            updateAllViewsWithDesign(selectedDesign);
        }
    }

    //----------------------------------------------------------------------------------------------
    // Protected methods

    /** 
     * Update all active views using the specified design.
     * @param design The design to be used in updating the views.
     */
    protected void updateAllViewsWithDesign(MdxDesign design) {
        // Designs that are no longer connected are ignored, as is any call made while no project
        // is available.
        if (design != null && design.isConnected()) {
            MdxProject project = getMdxProject();
            if (project != null) {
                project.getDesignViewManager().updateAllViewsWithDesign(design);
            }
        }
    }

    /** 
     * Updates the current selection in this table with the specified designs. 
     * @param selections The designs to use in the current selection.
     */
    public synchronized void updateDesignSelections(Collection<MdxDesign> selections) {
        // The comparison uses the passed collection's own equals. For a List it matches only the
        // same designs in the same order as the table rows. On a match, nothing is reselected or
        // scrolled.
        if (!selections.equals(getSelectedDesigns())) {
            // Ignore the selection change, since this is in response to something external setting
            // the selection (as opposed to the user modifying it)
            setIgnoreSelection(true);
            // The rows are selected before scrolling, because scrolling works from the current
            // table selection. The ignore flag is cleared only after both steps.
            selectDesignRows(selections);
            makeSelectedDesignsVisible();
            setIgnoreSelection(false);
        }
    }

    /** 
     * <code>true</code> if there is at least one row in the table below 
     * the currently selected row. 
     * @return <code>true</code> there exists a row below the current row.
     */
    public boolean hasNextDesignRow() {
        int numRows = getRowCount();
        boolean hasNext = numRows > 0;
        if (hasNext) {
            int selectedRow = getSelectedRow();
            // No selection, or a selection on the last row, means there is no next row.
            if (selectedRow == -1 || selectedRow == (numRows - 1)) {
                hasNext = false;
            }
        }
        return hasNext;
    }

    /** 
     * <code>true</code> if there is at least one row in the table above 
     * the currently selected row. 
     * @return <code>true</code> there exists a row above the current row.
     */
    public boolean hasPreviousDesignRow() {
        int numRows = getRowCount();
        boolean hasPrevious = numRows > 0;
        if (hasPrevious) {
            int selectedRow = getSelectedRow();
            // No selection (-1), or a selection on the first row (0), means there is no previous
            // row.
            if (selectedRow <= 0) {
                hasPrevious = false;
            }
        }
        return hasPrevious;
    }

    //----------------------------------------------------------------------------------------------
    // MdxDesignSelector

    /** 
     * <code>true</code> if there is at least one row in the table below
     * the currently selected row.
     * @return <code>true</code> if there exists a row below the current row. 
     */
    @Override
    public boolean hasNextDesign() {
        return hasNextDesignRow();
    }

    /** 
     * <code>true</code> if there is at least one row in the table above
     * the currently selected row.
     * @return <code>true</code> if there exists a row above the current row. 
     */
    @Override
    public boolean hasPreviousDesign() {
        return hasPreviousDesignRow();
    }

    /** 
     * Whether the current design can be reset.
     * @return Always <code>true</code>.
     */
    @Override
    public boolean canResetCurrentDesign() {
        return true;
    }

    //----------------------------------------------------------------------------------------------
    // Pop up menu

    /**
     * Create the text shown as the label for the pop up menu.
     * @param nodes one or more nodes to show in the menu label list.
     * @return pop up menu label text 
     */
    private static String getMenuLabel(Node... nodes) {
        // Names are sorted before joining, so the label does not depend on selection order. The
        // result is clipped at the end to keep the menu header short. With no nodes, the label is
        // empty.
        String label = Arrays.stream(nodes)
                             .map(FeatureDescriptor::getDisplayName)
                             .sorted(new NumericNameComparator())
                             .collect(Collectors.joining(", "));
        return MenuUtils.getMenuPresentationName(label, MenuUtils.ClippingOption.END);
    }

    /**
     * Method that creates a pop up menu associated to this table.
     * @param rootView The root object view.
     * @return JPopupMenu with the menu items to show 
     */
    private JPopupMenu createPopupMenu(RootObjectView rootView) {
        // Right-clicking brings up selection menu popup
        StarBeanNode[] nodes = getSelectedDesigns().stream()
                                                   .map(design -> rootView.lookupNode(design))
                                                   .filter(node -> node != null)
                                                   .toArray(StarBeanNode[]::new);

        // Get actions from a star bean node which are applicable to everthing that is selected
        Action[] acts = NodeOp.findActions(nodes);

        // Build a lookup for the actions of the menu
        Lookup[] lookups = Stream.concat(Stream.of(rootView.getLookup()), 
                                         Arrays.stream(nodes).map(Node::getLookup))
                                 .toArray(Lookup[]::new);

        // The root view's lookup comes first, so the actions see its results ahead of those from
        // the selected nodes.
        ProxyLookup lkp = new ProxyLookup(lookups);
        JPopupMenu menu = Utilities.actionsToPopup(acts, lkp);

        String txt = getMenuLabel(nodes);
        JLabel label = new JLabel(String.format(LABEL_FORM, txt));
        label.setToolTipText(txt);
        menu.insert(new JSeparator(), 0);
        // Both inserts use index 0, so the label ends up first with the separator directly below
        // it.
        menu.insert(label, 0);

        Supplier<List<JMenuItem>> additionalPopList = getAdditionalPopUpSupplier();
        if (additionalPopList != null) {
            // Extra items go in at index 1, between the header label and its separator, so they
            // appear above the node actions.
            NeoGui.insertItemsInPopup(menu, getAdditionalPopUpSupplier(), 1);
        }

        return menu;
    }

    /**
     * Mouse Adapter for this table, listening for Right-clicking events.
     */
    private MouseAdapter tableMouseEventListener = new MouseAdapter() {
        @Override
        /**
         * Method that defines what to do when the mouse button is pressed and released.
         */
        public void mouseClicked(MouseEvent e) {
            if (SwingUtilities.isRightMouseButton(e)) {
                int row = rowAtPoint(e.getPoint());

                // right click within a selection should not reset the selection to the one
                // row.
                if (row != -1 && !isRowSelected(row)) {
                    clearSelection();
                    addRowSelectionInterval(row, row);
                }

                RootObjectView rootView = getRootObjectView();
                // The menu is only shown when something is selected and a root object view exists
                // to resolve the nodes.
                if (getSelectedRowCount() > 0 && getRootObjectView() != null) {
                    JPopupMenu menu = createPopupMenu(rootView);
                    menu.show((JComponent)e.getSource(), e.getX(), e.getY());
                }
            }
        }

        // Not used 
        @Override
        public void mousePressed(MouseEvent e) {
        }

        @Override
        public void mouseReleased(MouseEvent e) {
        }

        @Override
        public void mouseEntered(MouseEvent e) {
        }

        @Override
        public void mouseExited(MouseEvent e) {
        }
    };

    /**
     * Get the table mouse event listener.
     * @return the Table listener.
     */
    protected final MouseAdapter getTableMouseEventListener() {
        return tableMouseEventListener;
    }
    //----------------------------------------------------------------------------------------------
    //
    // ****                      MdxDesignTableCellRenderer                         ****
    //

    /** 
     * Provides the alternate background coloring for the row cells.
     * 
     */
    private class MdxDesignTableCellRenderer extends MdxAbstractTableCellRenderer {

        //------------------------------------------------------------------------------------------
        // Constructor

        /** 
         * Constructor.
         * @param tableModel The model to be associated with the table for which the renderer will be used for.
         */
        public MdxDesignTableCellRenderer(MdxAbstractTableModel tableModel) {
            super(tableModel);
            setShowErrorLineBorder(false);
        }

        //------------------------------------------------------------------------------------------
        // Interface method overrides

        /** 
         * Returns the component used for drawing the cell. 
         * @param table The table that the specified value is to be displayed in. 
         * @param value The value to be displayed. 
         * @param isSelected <code>true</code> for selected item, <code>false</code> otherwise. 
         * @param hasFocus <code>true</code> the item has focus, <code>false</code> otherwise.
         * @param row The row of the cell to render. 
         * @param column The column of the cell to render. 
         * @return The component used for drawing the cell.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            // Let the super setup the rendering
            Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

            if (!isSelected) {
                // The stripes follow the view row index, so they stay regular after sorting. Even
                // rows are white and odd rows use the look-and-feel alternate color. Selected rows
                // keep the background set by the super renderer.
                c.setBackground(row % 2 == 0 ? Color.WHITE : createBackgroundColor());
            }

            // Now we can handle error cells, by checking the row and column indecies
            // against what is in the list of error cells. If it is, then we set the
            // color to red.
            try {
                if (column > -1 && row > -1) {
                    // We need to convert the view coordinates back to model coordinates
                    int colModelIndex = table.convertColumnIndexToModel(column);
                    // The custom error cells are keyed by model coordinates. Converting both
                    // indexes keeps the red text on the right cell after sorting or column moves.
                    int rowModelIndex = table.convertRowIndexToModel(row);

                    // For the custom error cell method in the model, we need to set
                    // the row and columns as model coordinates.
                    if (getTableModel().getCustomErrorCells().contains(rowModelIndex, colModelIndex)) {
                        c.setForeground(Color.RED);
                    }
                }
            } catch (Exception ex) {
                // A failure in the error-cell lookup is printed and the cell is still drawn with
                // its normal colors.
                ex.printStackTrace();
            }

            return c;
        }

        /** 
         * Get the background color that is to be the second color in which the rows of the table alternate between. 
         * The first color will be white. 
         * @return The alternate color to use for the background.
         */
        @Override
        protected Color createBackgroundColor() {
            return OUTPUT_TABLE_ALTERNATE_ROW_COLOR;
        }

        /** 
         * Gets the default value font color for the table.
         * @return The foreground color.
         */
        @Override
        protected Color createForegroundColor() {
            // The color is read on every call, so it follows the current look and feel.
            return UIManager.getColor("Label.foreground");
        }
    }

    /** 
     * Create a custom table cell renderer with alternating row colors.
     * @param model the table model
     * @return The new table cell renderer.
     */
    protected MdxAbstractTableCellRenderer getCustomTableCellRenderer(MdxAbstractTableModel model) {
        return new MdxDesignTableCellRenderer(model);
    }
}
