/*
 * Renders table cells as labels: the value becomes an icon or text, is reformatted through a
 * decimal display format and is centered by default. When a model is supplied, cells the model
 * lists as data cells get inactive colors, and cells with an error message get a red border and
 * that message as their tooltip. Subclasses change the alignment, colors and border through the
 * protected hooks.
 */
package star.mdx.ui.tables;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

import star.common.DecimalDisplayFormat;

public class MdxAbstractTableCellRenderer extends DefaultTableCellRenderer {

  private DecimalDisplayFormat displayFormat = new DecimalDisplayFormat();
  private MdxAbstractTableModel tableModel = null;
  private boolean showErrorLineBorderFlag = true;

  public MdxAbstractTableCellRenderer() {
    super();
  }

  public MdxAbstractTableCellRenderer(MdxAbstractTableModel tableModel) {
    super();
    this.tableModel = tableModel;
  }

  @Override
  public void setValue(Object value) {
    // The renderer is reused for every cell, so the icon and text are cleared first to keep a
    // previous cell's content from showing in this one.
    setIcon(null);
    setText("");
    if (value instanceof Icon) {
      setIcon((Icon)value);
    } else if (value instanceof String) {
      setText((String)value);
    } else {
      super.setValue(value);
    }
    updateUI();
  }


  protected void applyDisplayFormat(Component component, Object value) {
    if (component instanceof JLabel) {
      JLabel label = (JLabel)component;
      label.setHorizontalAlignment(horizontalAlignment());
      // Icons keep the image set by setValue; any other value, a String included, has its text
      // replaced by the formatted value.
      if (!Icon.class.isInstance(value)) {
        label.setText(displayFormat.getFormattedValue(value));
      }
    }
  }

  protected DecimalDisplayFormat getDecimalDisplayFormat() {
    return displayFormat;
  }


  @Override
  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
      boolean hasFocus, int row, int column) {

    Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

    applyDisplayFormat(component, value);

    // Lookups are skipped without a model or for negative indices; any exception is printed and
    // the already formatted component is still returned.
    try {
      if (column > -1 &&
          row > -1 &&
          tableModel != null) {
        // The model's registries are keyed by model row and column name, so view indices are
        // converted first; otherwise sorting or moved columns would style the wrong cells.
        int colModelIndex = table.convertColumnIndexToModel(column);
        int rowModelIndex = table.convertRowIndexToModel(row);

        if (tableModel.getDataCellsSubSet().Contains(rowModelIndex, colModelIndex)) {
          component.setBackground(createBackgroundColor());
          component.setForeground(createForegroundColor());
        }

        String message = tableModel.getCustomErrorCells().getMessage(rowModelIndex, colModelIndex);
        if (message != null) {
          if (showErrorLineBorder())
            setBorder(BorderFactory.createLineBorder(Color.RED));

          setToolTipText(message);
        } else {
          // Clearing the tooltip keeps one cell's error message from staying on later cells drawn
          // by the same renderer.
          setToolTipText(null);
        }
      }
    } catch (Exception ex ) {
      ex.printStackTrace();
    }

   return component;
  }

  protected Border createBorder() {
    return null;
  }

  protected Color createBackgroundColor() {
    return UIManager.getColor("TextField.inactiveBackground");
  }

  /**
   * Prefers the read-only foreground key and falls back to the inactive text field key; the result
   * is null when neither is defined.
   */
  static Color getInactiveTextColor() {
      Color fgColor = UIManager.getColor("readOnlyForeground");    

      if( fgColor != null )
        return fgColor;

      // Fall back to the inactive text field foreground
      fgColor = UIManager.getColor("TextField.inactiveForeground");

      return fgColor;
  }

  protected Color createForegroundColor() {
    return getInactiveTextColor();
  }

  protected int horizontalAlignment() {
    return SwingConstants.CENTER;
  }

  public boolean showErrorLineBorder() {
    return showErrorLineBorderFlag;
  }

  protected void setShowErrorLineBorder(boolean flag) {
    showErrorLineBorderFlag = flag;
  }

  protected MdxAbstractTableModel getTableModel() {
    return tableModel;
  }
}
