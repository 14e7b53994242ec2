/*
 * Provides a base panel that stacks its children top to bottom, plus helpers that build bordered
 * button rows, titled sub-panels, label-and-field pairs, radio button sets, check box sets and
 * icon tabs. Each helper adds its widgets to a panel the caller passes in. Several helpers return
 * an Object[] whose slots the caller must cast back: the label and field, the ButtonGroup followed
 * by its buttons, or the check boxes. Two KeyListener fields filter typed characters for numeric
 * fields, and the two listener hooks return null unless a subclass overrides them. close empties
 * the panel either at once or deferred through EdtUtils.
 */
package star.mdx.ui.tables;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.Collator;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.openide.util.ImageUtilities;

import star.base.neo.NeoGui;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.vis.EdtUtils;

/**
 * <b>TABLE-{@code SuperClass}</b>
 * <p>
 * Basic GUI building elements for different types of tables
 * <p>
 */
@SuppressWarnings("serial")
public class MdxBasicPanel extends JPanel {
	/**
	 * Created in the constructor with the locale from MdxConstants. IDENTICAL strength makes
	 * compare return 0 only when two strings match at every collation level, so case and accent
	 * variants count as different.
	 */
	protected Collator collator = null ; 

	public MdxBasicPanel() 
	{
		super() ; 
		setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		collator = Collator.getInstance(MdxConstants.locale);
		collator.setStrength(Collator.IDENTICAL);
	}
	//***************************************
	
	
	/**
	 * Hook for subclasses that build their own panel content; empty by default.
	 */
	protected void makePanel()
	{}	
	
	/**
	 * Both listener hooks return null in this class, so any caller that uses them gets a null
	 * listener unless a subclass overrides them.
	 */
	protected ActionListener actionListenerEditManualDesignTable()
	{
		return null ; 
	}
	protected ActionListener actionListenerHideFilterFtnCheckBox()
	{
		return null ; 
	}

	
	/**
	 * Static, so every panel shares one border. The look-and-feel colour is read once, at class
	 * initialization.
	 */
	protected static Border borderLine = BorderFactory.createLineBorder(UIManager.getColor("InternalFrame.borderHighlight"));
	/**
	 * Creates a new JPanel (right-aligned FlowLayout) holding one button per label
	 *  
	 * @param buttonlabels
	 * @param actionListener
	 * 		the Array of ActionListeners (size of Array should equal amount of buttons)
	 * @param buttonVisibility
	 * @return the panel containing the buttons
	 */
	protected JPanel createButtonfor2(String[] buttonlabels , ActionListener[] actionListener, boolean[] buttonVisibility) 
	{	
		// The three arrays are read by the same index, so actionListener and buttonVisibility need
		// at least as many entries as buttonlabels, or the loop throws
		// ArrayIndexOutOfBoundsException. An empty label array gives an empty bordered row.
		JPanel optionsPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Width may grow freely, but height is capped at 68 pixels so a vertical BoxLayout parent
		// does not stretch the button row.
		optionsPanel.setMaximumSize(new Dimension(Integer.MAX_VALUE, 68));
		TitledBorder title = BorderFactory.createTitledBorder(MdxBasicPanel.borderLine, "");
		optionsPanel.setBorder(title);
		// Replaces any earlier array, so after a second call the field refers only to the newest
		// row's buttons.
		tableUtilityButtons = new JButton[buttonlabels.length] ; 
		for(int i = 0 ; i < tableUtilityButtons.length ; i ++)
		{ 
			tableUtilityButtons[i] = NeoGui.createButton(buttonlabels[i], "" , actionListener[i]) ; 	
			tableUtilityButtons[i].setVerticalAlignment(SwingConstants.CENTER);
			// Hidden buttons stay in the panel and in the array, so they can be shown later by
			// index without rebuilding the row.
			tableUtilityButtons[i].setVisible(buttonVisibility[i]) ; 
			optionsPanel.add(tableUtilityButtons[i]) ; 
			
		}
		return optionsPanel ; 
	}
	
	/**
	 * Creates a panel with a titled border and adds it to the parent panel
	 * @param parentPanel
	 * @param panelName
	 * @return the new panel
	 */
	protected JPanel createTitledPanel(JPanel parentPanel , String panelName)
	{
		JPanel panel = new JPanel() ;
		TitledBorder border = BorderFactory.createTitledBorder(MdxBasicPanel.borderLine, panelName);
		panel.setBorder(border);
		// The panel is added to the parent before it is returned, so the caller only has to fill
		// it; it keeps JPanel's default FlowLayout.
		parentPanel.add(panel) ; 
		return panel ; 
	}

	
	protected Object[] createTextFieldWithLabel(JPanel TargetPanel , String Label)
	{ 
		// The label goes in column 0 with no spare width, and the field in column 1 with weight
		// 1.0 and horizontal fill, so the field takes all spare width; both leave a 3-pixel gap
		// below. These are GridBagConstraints, so the pair is placed this way only when
		// TargetPanel uses a GridBagLayout.
		GridBagConstraints gbcl = new GridBagConstraints() ; 
		gbcl.anchor = GridBagConstraints.NORTHWEST; 
		gbcl.gridx = 0;  
		gbcl.weightx = 0.0 ;
		gbcl.insets = new Insets(0, 0, 3, 0) ; 
		JLabel jLabel = new JLabel(Label);  
		TargetPanel.add(jLabel , gbcl) ; 
		
		
		gbcl = new GridBagConstraints() ; 
		gbcl.gridx = 1;  
		gbcl.weightx = 1.0 ;
		gbcl.fill = GridBagConstraints.HORIZONTAL ; 
		// REMAINDER ends the grid row after the field, so the next pair starts on a new row even
		// though gridy is left unset.
		gbcl.gridwidth = GridBagConstraints.REMAINDER ;
		gbcl.insets = new Insets(0, 0, 3, 0) ; 
		JTextField tf = new JTextField() ; 
		tf.setText("0") ; 
		jLabel.add(tf); 
		TargetPanel.add(tf , gbcl) ; 
		
		// Slot 0 holds the JLabel and slot 1 the JTextField; createNumberFieldWithLabel relies on
		// this order when it casts slot 1.
		Object[] objArray = {jLabel  , tf} ; 
		return objArray ;  
	}
	protected Object[] createNumberFieldWithLabel(JPanel TargetPanel , String Label)
	{ 
		Object[] objArray = createTextFieldWithLabel(TargetPanel , Label); 
			JTextField tf = (JTextField) objArray[1] ; 
			// Consumes every typed character except the digits 0 to 9 and backspace. Signs,
			// periods and commas cannot be typed, which makes this stricter than
			// integerKeyAdapter.
			tf.addKeyListener(new KeyAdapter() {
				public void keyTyped(KeyEvent e) {
					char character = e.getKeyChar();
					if ((character < '0' || character > '9') && (character != KeyEvent.VK_BACK_SPACE) ) {
				        e.consume();
					}
				}
		});

	return objArray ; 
}
	
	protected Object[] createRadioButtonGroup(JPanel likelyParentPanel , String[] arrayOfString , String[] arrayOfStringCommands)
	{
		// The map holds a single entry, so every radio button gets the same mnemonic, VK_A.
		HashMap<Integer, Integer> mapMdx = new HashMap<Integer, Integer>() ;
		mapMdx.put(0, KeyEvent.VK_A) ; 
		// Index 0 holds the ButtonGroup and indexes 1 to n hold the buttons in label order, so the
		// array is one longer than the label list. arrayOfStringCommands needs at least as many
		// entries as arrayOfString.
		Object[] objectsIn = new Object[arrayOfString.length+1] ;  
		
		ButtonGroup buttonGroup = new ButtonGroup() ;
		objectsIn[0] = buttonGroup ; 
		for(int i = 1 ;  i <= arrayOfString.length ; i ++) 
		{
			JRadioButton button = new JRadioButton(arrayOfString[i-1]) ;  
			button.setMaximumSize(new Dimension(50, 37));
			
			button.setMnemonic(mapMdx.get(0)) ; 
			button.setActionCommand(arrayOfStringCommands[i-1]) ; 
			likelyParentPanel.add(button) ;
			objectsIn[i] = button ; 
		}
		// The first button starts selected. With an empty label array, slot 1 does not exist and
		// this line throws ArrayIndexOutOfBoundsException. For labels {"X","Y"} the result is
		// {group, X (selected), Y}.
		JRadioButton defaultButton = (JRadioButton) objectsIn[1] ; 
		defaultButton.setSelected(true);
		// Grouping makes the buttons mutually exclusive; the selection made just above carries
		// into the group, so X stays the selected one.
		for(int i = 1 ;  i <= arrayOfString.length ; i ++) 
			buttonGroup.add((JRadioButton)objectsIn[i]) ; 
		return objectsIn ;  
	}
	protected AbstractButton getAbstracButtonFromGroup(ButtonGroup  buttonGroup
															, String actionCmd )
	{
		// Returns the first button in the group whose action command equals actionCmd, or null
		// when none matches. The test uses plain equals, not the collator.
		Enumeration<AbstractButton> buttons = buttonGroup.getElements() ; 
		while(buttons.hasMoreElements())
		{
			AbstractButton btn = buttons.nextElement() ; 
			if(btn.getActionCommand().equals(actionCmd))
				return btn ; 
		}
		return null ;  
	}
	protected Object[] createCheckBoxes(JPanel likelyParentPanel
													, String[] arrayOfString
													, String[] arrayOfCommands)
	{
		// As with the radio buttons, the single map entry gives every check box the same mnemonic,
		// VK_B.
		HashMap<Integer, Integer> mapMdx = new HashMap<Integer, Integer>() ;
		mapMdx.put(0, KeyEvent.VK_B) ;  
		
		// There is no group slot here, so index i holds the check box for arrayOfString[i]. None
		// starts selected, and an empty label array returns an empty array.
		Object[] objectsIn = new Object[arrayOfString.length ] ; 
		for(int i = 0 ;  i < arrayOfString.length ; i ++) 
		{
			JCheckBox button = new JCheckBox(arrayOfString[i]) ;
			button.setMnemonic(mapMdx.get(0)) ; 
			button.setActionCommand(arrayOfCommands[i]) ; 
			likelyParentPanel.add(button) ;
			objectsIn[i] = button ; 
		}
		return objectsIn ; 
	}
	
	protected  JTabbedPane createTabbedPane(JPanel likelyParentPanel
			, String[] tabTitles
			, String iconUrl
			, JPanel[] tabbedPanel)
	{
		JTabbedPane tabbedPane = new JTabbedPane() ; 
		likelyParentPanel.add(tabbedPane) ; 
		// Tabs that do not fit scroll in a single row instead of wrapping onto more rows.
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		tabbedPane.setBorder(BorderFactory.createLoweredSoftBevelBorder());
		
		
		// The path is MdxConstants.MDX_HOME followed directly by iconUrl with no separator, so
		// iconUrl "/icons/p.png" gives "star/icons/p.png". One ImageIcon is built and shared by
		// every tab.
		Image icon = ImageUtilities.loadImage(MdxConstants.MDX_HOME
				 + iconUrl); 
		ImageIcon parameterIcon = new ImageIcon(icon , "" ) ; 
		
		// Each title is wrapped in an 80 by 12 HTML table to give the tabs a common width, while
		// the plain title becomes the tab tooltip. tabbedPanel needs at least as many entries as
		// tabTitles.
		for(int i = 0 ; i < tabTitles.length ; i ++)
			tabbedPane.addTab("<html><body><table width='80' height='12'>"+ tabTitles[i]+ "</table></body></html>" 
					, parameterIcon, tabbedPanel[i], tabTitles[i]) ; 
		return tabbedPane ; 
	}
	
	
	/**
	 * Lets digits, backspace, period and comma through, so a decimal can be typed with either
	 * separator; every other typed character is consumed before it reaches the field.
	 */
	protected KeyListener doubleKeyAdapter = new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
			char character = e.getKeyChar();
			if ((character < '0' || character > '9') 
					&& (character != KeyEvent.VK_BACK_SPACE)
					&& (character != KeyEvent.VK_PERIOD)
					&& (character != KeyEvent.VK_COMMA)
					) {

				e.consume();
			}

		}
	};

	/**
	 * Same filter as doubleKeyAdapter but without the period, so digits, backspace and comma pass
	 * while a decimal point is consumed.
	 */
	protected KeyListener integerKeyAdapter = new KeyAdapter() {
		public void keyTyped(KeyEvent e) {
			char character = e.getKeyChar();
			if ((character < '0' || character > '9') 
					&& (character != KeyEvent.VK_BACK_SPACE)
					&& (character != KeyEvent.VK_COMMA)
					) {

				e.consume();
			}
		}
	};
	
	
	/**
	 * Removes all components of this panel
	 * @param glob
	 * 		if true, the removal is run later on the event dispatch thread
	 */
	public void close(boolean glob) 
	{
		Runnable closeRunnable = new Runnable() {
			@Override
			public void run() {
				MdxBasicPanel.this.removeAll() ;
			}
		} ; 
		
		// With glob false, the removal runs on the calling thread before close returns, so Swing's
		// single-thread rule holds only if the caller is already on the event dispatch thread.
		if(glob) 
			EdtUtils.invokeLater(closeRunnable)	 ; 
		else 
			closeRunnable.run() ; 
	}
	
	
	/**
	 * Filled by createButtonfor2 with one button per label, and null until that method runs.
	 */
	protected JButton[] tableUtilityButtons = null ; 
	
	/**
	 * Each label is fetched once, at class initialization, from Localizer by a key equal to the
	 * field's name; the annotation holds the matching text.
	 */
	@StarField("Apply Filter")
	protected static final String LBL_APPLY_FILTER = Localizer.getField("LBL_APPLY_FILTER");
	@StarField("Apply")
	protected static final String LBL_APPLY_CHANGES = Localizer.getField("LBL_APPLY_CHANGES");
	@StarField("Cancel")
	protected static final String LBL_CANCEL_CHANGES = Localizer.getField("LBL_CANCEL_CHANGES");
	

}
