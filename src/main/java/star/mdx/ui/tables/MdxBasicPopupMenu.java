/*
 * Builds a table context menu of six items (add row, delete row, clear, CSV import, sweep import
 * and column filter) in three groups split by separators. Each item is stored in a map under its
 * action command and gets its own listener from tablePopUpActionListener, which a subclass can
 * override. getMenuItem finds items by scanning the menu's components and comparing action
 * commands with an IDENTICAL-strength collator. A focus listener enables the add and delete row
 * items again whenever the menu loses focus.
 */
package star.mdx.ui.tables;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.Collator;
import java.util.HashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

import star.locale.Localizer;
import star.locale.annotation.StarField;

@SuppressWarnings("serial")
public class MdxBasicPopupMenu extends JPopupMenu 
{
	/**
	 * Keyed by the POPUP_TABLE_COMMAND constants. It is assigned in the constructor body, which
	 * runs after this null initializer.
	 */
	private HashMap<String, JMenuItem> menuItems  = null ;
	protected MdxBasicPopupMenu() 
	{
		// Has to be set before anything calls getMenuItem, which uses it for every comparison.
		collator = Collator.getInstance(MdxConstants.locale);
		collator.setStrength(Collator.IDENTICAL);
		JMenuItem menuItem = null ; 
		
		menuItems = new HashMap<String , JMenuItem>() ; 

		menuItem = new JMenuItem(POPUP_TABLE_MENUITEM_ADD_ROW);
		menuItems.put(POPUP_TABLE_COMMAND_ADD_ROW, menuItem) ; 
		// The constructor calls the overridable tablePopUpActionListener, so a subclass override
		// runs before that subclass's own field initializers and cannot rely on them.
		menuItem.addActionListener(tablePopUpActionListener());
		menuItem.setActionCommand(POPUP_TABLE_COMMAND_ADD_ROW);
		add(menuItem); 
		menuItem = new JMenuItem(POPUP_TABLE_MENUITEM_DELETE_ROW);
		menuItems.put(POPUP_TABLE_COMMAND_DELETE_ROW, menuItem) ; 
		menuItem.addActionListener(tablePopUpActionListener());
		menuItem.setActionCommand(POPUP_TABLE_COMMAND_DELETE_ROW) ; 
		add(menuItem); 
		menuItem = new JMenuItem(POPUP_TABLE_MENUITEM_CLEAR);
		menuItems.put(POPUP_TABLE_COMMAND_CLEAR, menuItem) ; 
		menuItem.addActionListener(tablePopUpActionListener());
		menuItem.setActionCommand(POPUP_TABLE_COMMAND_CLEAR) ; 
		add(menuItem); 

		// Separators are components too, which is why getMenuItem checks instanceof before it
		// casts.
		add(new JSeparator()) ; 
		
			menuItem = new JMenuItem(POPUP_TABLE_MENUITEM_IMPORT_CSV);
			menuItems.put(POPUP_TABLE_COMMAND_IMPORT_CSV, menuItem) ; 
			menuItem.addActionListener(tablePopUpActionListener());
			menuItem.setActionCommand(POPUP_TABLE_COMMAND_IMPORT_CSV) ; 
			add(menuItem) ; 
			menuItem = new JMenuItem(POPUP_TABLE_MENUITEM_FROM_SWEEP);		
			menuItems.put(POPUP_TABLE_COMMAND_FROM_SWEEP, menuItem) ; 
			menuItem.addActionListener(tablePopUpActionListener());
			menuItem.setActionCommand(POPUP_TABLE_COMMAND_FROM_SWEEP) ; 
			add(menuItem) ; 

		add(new JSeparator()) ; 
		
		menuItem = new JMenuItem(POPUP_TABLE_MENUITEM_COLUMN_FILTER);
		menuItems.put(POPUP_TABLE_COMMAND_COLUMN_FILTER, menuItem) ; 
		menuItem.addActionListener(tablePopUpActionListener());
		menuItem.setActionCommand(POPUP_TABLE_COMMAND_COLUMN_FILTER) ; 
		add(menuItem) ; 
		// A lightweight popup is drawn inside the owning window rather than in a separate
		// heavyweight window.
		setOpaque(true);
		setLightWeightPopupEnabled(true); 
		addFocusListener(tablePopUpFocusListener());
	}
	
	/**
	 * Package-private, and returns the field itself, so callers share the same map the constructor
	 * filled.
	 */
	HashMap<String , JMenuItem> getMenuItems()
	{
		return menuItems ; 
	}
	
	/**
     * Re-enables the add and delete row items when the menu loses focus
     * 
     * @return the focus listener
     */
    private FocusListener tablePopUpFocusListener() 
    {
		FocusListener focusListener = new FocusListener() 
		{
			@Override
			public void focusLost(FocusEvent event) 
			{	
				// Both items are looked up by command on every focus loss, so an item disabled
				// while the menu was open is enabled again once focus leaves the menu.
				JMenuItem menuItem = getMenuItem(POPUP_TABLE_COMMAND_DELETE_ROW) ; 
				menuItem.setEnabled(true);
				menuItem = 	getMenuItem(POPUP_TABLE_COMMAND_ADD_ROW);
				menuItem.setEnabled(true);
				
			}
			@Override
			public void focusGained(FocusEvent event) 
			{}
	    };
	        return focusListener ; 
	  }
    protected Collator collator = null ; 
	protected JMenuItem getMenuItem(String cmd) 
	{
		// Scans the menu's direct children rather than the map, and returns the first JMenuItem
		// whose action command compares equal under the collator, or null when none does. With
		// IDENTICAL strength, "Clear" would not match "clear".
		Component[] components = getComponents() ; 
		for ( Component component : components) 
		{
			if(component instanceof JMenuItem)
			{
				if(collator.compare(cmd , ((JMenuItem)component).getActionCommand()  ) == 0 )
					return ((JMenuItem)component) ; 
			}
		}
		return null;
	}
    
    protected static final String POPUP_TABLE_COMMAND_ADD_ROW = "add_row" ; 
    protected static final String POPUP_TABLE_COMMAND_DELETE_ROW = "delete_row" ; 
    protected static final String POPUP_TABLE_COMMAND_CLEAR = "clear" ; 
    protected static final String POPUP_TABLE_COMMAND_IMPORT_CSV = "import_csv" ; 
    protected static final String POPUP_TABLE_COMMAND_FROM_SWEEP = "from_sweep" ; 
    
    protected static final String POPUP_TABLE_COMMAND_COLUMN_FILTER = "column_filter" ; 
        
	protected ActionListener tablePopUpActionListener() 
	{
		// A new instance is made on each call, so every menu item holds its own listener;
		// actionPerformed receives the command string set on the item, such as "column_filter".
		final ActionListener actionListener = new ActionListener() 
		{
			@Override
			public void actionPerformed(ActionEvent event) 
			{
				if (event.getActionCommand().equals(POPUP_TABLE_COMMAND_COLUMN_FILTER))
				{
					
				}

				
			}
		};

		return actionListener;
	}
	
	
	/**
	 * Menu texts are fetched once, at class initialization; the command strings above, not these
	 * texts, identify the items.
	 */
	@StarField("Add Row")
	protected static final String POPUP_TABLE_MENUITEM_ADD_ROW = Localizer.getField("POPUP_TABLE_MENUITEM_ADD_ROW");
	@StarField("Delete Row")
	protected static final String POPUP_TABLE_MENUITEM_DELETE_ROW = Localizer.getField("POPUP_TABLE_MENUITEM_DELETE_ROW");
	@StarField("Clear")
	protected static final String POPUP_TABLE_MENUITEM_CLEAR = Localizer.getField("POPUP_TABLE_MENUITEM_CLEAR");
	@StarField("Import CSV...")
	protected static final String POPUP_TABLE_MENUITEM_IMPORT_CSV = Localizer.getField("POPUP_TABLE_MENUITEM_IMPORT_CSV");
	@StarField("From Sweep...")
	protected static final String POPUP_TABLE_MENUITEM_FROM_SWEEP = Localizer.getField("POPUP_TABLE_MENUITEM_FROM_SWEEP");
	@StarField("Filter by ")
	protected static final String POPUP_TABLE_MENUITEM_COLUMN_FILTER = Localizer.getField("POPUP_TABLE_MENUITEM_COLUMN_FILTER");
		
}
