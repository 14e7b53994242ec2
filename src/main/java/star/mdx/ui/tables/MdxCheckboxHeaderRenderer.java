/*
 * Renders a table header cell with a check box image that mirrors a selectAll flag, and toggles
 * that flag when the header is clicked over the target column. The constructor adds a mouse
 * listener to the table's header. A click maps the view column to a model index, flips the flag
 * and writes the new value into the Boolean column through setBooleanColumnValue. Rendering
 * borrows the header's default renderer and, when that returns a JLabel, paints the look-and-feel
 * check box icon into an image for it.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.openide.util.ImageUtilities;

/**
 * Header renderer that shows a "select all" check box icon for a Boolean column
 */
class MdxCheckboxHeaderRenderer extends JPanel implements TableCellRenderer
{
	private final MdxAbstractTable table;
	private JTableHeader header ; 
	private TableColumnModel tcm ; 
	private int targetColumn ; 
	private boolean selectAll ; 
	/**
	 * Throws IllegalArgumentException for any target column whose model class is not exactly
	 * Boolean.class (Object.class, for example) before the header is touched.
	 */
	public  MdxCheckboxHeaderRenderer(MdxAbstractTable mdxParameterTable 
			, int targetColumn) 
	{
		
		super();
		table = mdxParameterTable  ; 
		if (mdxParameterTable.getModel().getColumnClass(targetColumn) != Boolean.class)
        {
            throw new IllegalArgumentException("Boolean column required.");
        }
        this.targetColumn = targetColumn ; 
        this.header = mdxParameterTable.getTableHeader(); 
        this.tcm = mdxParameterTable.getColumnModel() ;
        this.selectAll = false ; 
               
        // The listener sits on the whole header, so it receives clicks on every column and filters
        // them itself.
        this.header.addMouseListener(new MouseHandler());
        this.header.setBorder(MdxAbstractTable.getDefaultTableCellBorder()); 
        
	}
	  @Override  
	  public Component getTableCellRendererComponent(JTable table, Object value, 
	                            boolean isSelected, boolean hasFocus, int row, int col) 
	  {  
	    Component comp = table.getTableHeader().getDefaultRenderer() 
	      .getTableCellRendererComponent(table, value, 
	                                     isSelected, hasFocus, row, col);  
	      
	    // Only a JLabel result gets the icon; any other component from the default renderer is
	    // returned unchanged.
	    if (comp instanceof JLabel) 
	    	applyCheckBoxIcon((JLabel) comp);
	    return comp ; 
	  }
	  /**
	   * Repainting the header makes the icon show the new state; unlike a click, this does not
	   * write to the table column.
	   */
	  public void setSelected (boolean value )
	  {
	    selectAll = value;
		  header.repaint();
	  }
	  public boolean isSelected() 
	  {
		  return selectAll;
	  }
	
	
	  private class MouseHandler extends MouseAdapter 
	  {
		@Override
		public void mouseClicked(MouseEvent e)  
		{
			int viewCol = header.columnAtPoint(e.getPoint());
			// clicks outside of any column report -1
			if (viewCol < 0)
				return;
			// Going through the column model compares model indexes, so the check still hits the
			// target column after columns are dragged into a new order.
			int col =tcm.getColumn(viewCol).getModelIndex();
			if (col == targetColumn) 
		    		{
		    			selectAll = !selectAll;
			    		table.setBooleanColumnValue(targetColumn, selectAll ) ; 
		     			
	    			
		    		}
		  }
	  }


	private void  applyCheckBoxIcon(JLabel iconLabel)
	{ 
		// This check box exists only so the look-and-feel icon paints in the selected or
		// unselected state taken from selectAll.
		JCheckBox checkbox = new JCheckBox() ; 
		checkbox.setSelected(selectAll) ; 
		
		Icon icon =  UIManager.getIcon("CheckBox.icon") ;

		// The ARGB image is sized to the icon and keeps its transparent areas; it is rebuilt on
		// every render, so it always matches the flag.
		BufferedImage img = new BufferedImage(	icon.getIconWidth() , icon.getIconHeight() , BufferedImage.TYPE_INT_ARGB);
		Graphics g = img.getGraphics() ; 
		icon.paintIcon(checkbox, g, 0, 0) ; 
		g.dispose();
		iconLabel.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		iconLabel.setIcon(ImageUtilities.image2Icon(img));
	}
}
