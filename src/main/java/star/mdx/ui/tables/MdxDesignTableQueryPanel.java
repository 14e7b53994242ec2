/*
 * Builds the filter editor for one column of a design-set table. It picks one of four layouts from
 * the column: a name operator with text, a design-state choice, a string operator with text for
 * file-path parameters, or a numeric or unit-bearing value range. Every edit writes the choice
 * into an MdxDesignSetQueryHandler and then sets that handler's updated query on the design set's
 * design group at once, so the table filters live. The query found at construction is kept so
 * resetQuery can put it back. The constructor fixes columnType, cso, units and propertykey, and
 * the handlers read them later.
 */
package star.mdx.ui.tables;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Observable;
import java.util.Observer;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoComboBox;
import star.base.neo.NeoDoubleField;
import star.base.neo.NeoGui;
import star.base.neo.NeoIntegerField;
import star.base.neo.ScalarRange;
import star.base.query.NameOperator;
import star.base.query.Query;
import star.base.query.StringOperator;
import star.common.DoubleWithUnits;
import star.common.Units;
import star.common.ui.DoubleWithUnitsField;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignFilePathParameter;
import star.mdx.MdxDesignParameter;
import star.mdx.MdxDesignSet;
import star.mdx.MdxDesignSetTableColumnManager;
import star.mdx.MdxStudyFilePathParameter;
import star.mdx.ui.tables.MdxDesignSetQueryHandler.DesignStateEnum;
import star.mdx.ui.tables.MdxDesignSetQueryHandler.ValueFilterEnum;

public class MdxDesignTableQueryPanel extends JPanel {
    @StarField("Design Name")
    private static final String DESIGN_NAME = Localizer.getField("DESIGN_NAME");
    @StarField("Design State is")
    private static final String DESIGN_STATE_IS = Localizer.getField("DESIGN_STATE_IS");
    @StarField("%1$s is")
    private static final String NAME_VALUE_FMT = Localizer.getField("NAME_VALUE_FMT");
    @StarField("")
    private static final String EMPTY_STRING = Localizer.getField("EMPTY_STRING");
    @StarField("and")
    private static final String AND_VALUE = Localizer.getField("AND_VALUE");

    /**
     * designSet owns the design group whose query is read at construction and replaced on every
     * edit.
     */
    private MdxDesignSet designSet = null;
    private MdxDesignSetQueryHandler queryHandler = null;
    private MdxDesignSetTableModelProvider modelProvider = null;
    /**
     * Query held by the design group before this panel changed anything; resetQuery restores it.
     */
    private Query prevQuery = null;
    private String columnName = null;

    // GUI component
    private NeoComboBox designStateComboBox;
    private NeoComboBox stringComboBox;
    private JTextField stringFilterTextField;

    private NeoComboBox valueRangeComboBox;
    private NeoIntegerField intField1;
    private NeoIntegerField intField2;
    private NeoDoubleField valueField1;
    private NeoDoubleField valueField2;
    private DoubleWithUnitsField quantityField1;
    private DoubleWithUnitsField quantityField2;
    private JLabel valueRangeLabel;
    private JLabel andLabel;

    /**
     * Text column width shared by every text and number field in the panel.
     */
    private final int COLUMN_NUM = 18;

    /**
     * MIN and MAX bound double and quantity ranges at plus or minus Float.MAX_VALUE. They are also
     * the open-ended defaults that valueRangeComboBoxChangeAction tests for with exact equality.
     */
    private final double MIN = - Float.MAX_VALUE;
    private final double MAX = Float.MAX_VALUE;
    private final int INT_MAX = Integer.MAX_VALUE;

    private ClientServerObject cso = null;
    private Units units = null;
    /**
     * Defaults to Double. The constructor switches it to Integer for the design number column, and
     * column information from the model provider overrides both.
     */
    private Class columnType = Double.class;
    /**
     * Set only for string-property and value-range columns, and passed to the handler only by
     * stringPropertyFilterActionPerformed; valueRangeQueryUpdate looks its key up again from the
     * model provider.
     */
    private String propertykey = null;

    public MdxDesignTableQueryPanel(MdxDesignSetTableModelProvider modelProvider,
                                    MdxDesignSet designSet, int columnIndex) {
        setLayout(new BorderLayout());
        this.modelProvider = modelProvider;
        this.designSet = designSet;
        // Captured before any component is built, so it holds the query as it was before this
        // panel's edits.
        this.prevQuery = designSet.getDesignGroup().getQuery();
        this.columnName = modelProvider.getTableModel().getColumnName(columnIndex);
        queryHandler = new MdxDesignSetQueryHandler(designSet);
        if (this.columnName.equals(MdxDesignSetTableColumnManager.COLUMN_DESIGN_NAME)) {
            makeDesignNameComponent();
        } else if (this.columnName.equals(MdxDesignSetTableColumnManager.COLUMN_DESIGN_STATE)) {
            makeDesignStateComponent();
        } else {
            // One-element arrays act as out-parameters. getColumnInformation fills them only when
            // it returns true; otherwise cso and units stay null and columnType keeps its default.
            ClientServerObject[] csoList = {null};
            Units[] unitsList = {null};
            Class[] classes = {Double.class};
            // Set before the lookup, so the design number column is still treated as integer if no
            // column information is found.
            if (columnName.equals(MdxDesignSetTableColumnManager.COLUMN_DESIGN_NUMBER)) {
                columnType = Integer.class;
            }
            if (modelProvider.getColumnInformation(columnIndex, csoList, unitsList, classes)) {
                cso = csoList[0];
                units = unitsList[0];
                columnType = classes[0];
            }
            // When the lookup fails, cso is null, the instanceof test is false, and the column
            // gets a value-range editor.
            if (cso instanceof MdxStudyFilePathParameter) {
                makeStringPropertyFilterComponent(columnName);
                propertykey = MdxDesignFilePathParameter.getValuePropertyKey();
            } else {
                propertykey = MdxDesignParameter.getValuePropertyKey();
                makeValueRangeComponent();
            }
        }
    }

    /**
     * True when the handler holds a predicate for this panel's column name.
     */
    public boolean hasQuery() {
        return queryHandler.getQueryPredicate(columnName) != null;
    }

    public void resetQuery(){
        designSet.getDesignGroup().setQuery(prevQuery);
    }

    // region design Name GUI and handlers
    private void makeDesignNameComponent() {
        stringComboBox = new NeoComboBox();
        stringFilterTextField = new JTextField(COLUMN_NUM);
        // Two-slot out-array for the handler: slot 0 is the operator name and slot 1 is the filter
        // text. Both keep EMPTY_STRING if the handler leaves them alone.
        String[] filter = {EMPTY_STRING, EMPTY_STRING};
        queryHandler.getDesignNameFilter(filter);
        stringComboBox.setModel(new DefaultComboBoxModel<>(MdxDesignSetQueryHandler.getNameFilterOperatorNames()));
        // Selection and text are restored before the listeners are attached, so setting up the
        // panel does not rebuild the query.
        stringComboBox.setSelectedItem(filter[0]);
        stringComboBox.addActionListener( new java.awt.event.ActionListener() {
            @Override public void actionPerformed(java.awt.event.ActionEvent evt) {
                nameFilterActionPerformed();
            }
        });
        stringFilterTextField.setText(filter[1]);
        // All three document events rebuild the query, so each keystroke or deletion refilters the
        // table.
        stringFilterTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                nameFilterActionPerformed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                nameFilterActionPerformed();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                nameFilterActionPerformed();
            }
        });
        JPanel contentPanel = NeoGui.createVerticalPanel(6);
        contentPanel.add(NeoGui.createLabeledComponent(DESIGN_NAME, stringComboBox));
        contentPanel.add(stringComboBox);
        contentPanel.add(stringFilterTextField);
        add(contentPanel, BorderLayout.NORTH);
    }
    // endregion

    // region string property GUI and handlers
    private void makeStringPropertyFilterComponent(String columnName) {
        stringComboBox = new NeoComboBox();
        stringFilterTextField = new JTextField(COLUMN_NUM);
        String[] filter = {EMPTY_STRING, EMPTY_STRING};
        queryHandler.getStringPropertyFilter(columnName, filter);
        stringComboBox.setModel(new DefaultComboBoxModel<>(MdxDesignSetQueryHandler.getStringFilterOperatorNames()));
        stringComboBox.setSelectedItem(filter[0]);
        stringComboBox.addActionListener( new java.awt.event.ActionListener() {
            @Override public void actionPerformed(java.awt.event.ActionEvent evt) {
                stringPropertyFilterActionPerformed();
            }
        });
        stringFilterTextField.setText(filter[1]);
        stringFilterTextField.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                stringPropertyFilterActionPerformed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                stringPropertyFilterActionPerformed();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                stringPropertyFilterActionPerformed();
            }
        });
        JPanel contentPanel = NeoGui.createVerticalPanel(6);
        contentPanel.add(NeoGui.createLabeledComponent(columnName, stringComboBox));
        contentPanel.add(stringComboBox);
        contentPanel.add(stringFilterTextField);
        add(contentPanel, BorderLayout.NORTH);
    }
    // endregion

    // region state GUI and handlers
    private void makeDesignStateComponent(){
        designStateComboBox = new NeoComboBox();
        // Options come from the handler. The current state string is selected before the listener
        // is attached, so the initial selection does not issue a query.
        designStateComboBox.setModel(new DefaultComboBoxModel<>(queryHandler.getDesignStateOptions()));
        String selectedItem = queryHandler.getDesignStateString();
        designStateComboBox.setSelectedItem(selectedItem);
        designStateComboBox.addActionListener( new java.awt.event.ActionListener() {
            @Override public void actionPerformed(java.awt.event.ActionEvent evt) {
                designStateComboBoxActionPerformed(evt);
            }
        });
        add(NeoGui.createNamedHorizontalPair(DESIGN_STATE_IS, designStateComboBox));
    }
    // endregion

    // region value range property GUI and handlers
    private class NumericValueChangeListener implements PropertyChangeListener {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("value")) {
                valueRangeQueryUpdate();
            }
        }
    }

    private class QuantityChangeObserver implements Observer {
        @Override
        public void update(Observable observable, Object o) {
            quantityRangeUpdate();
        }
    }

    /**
     * Re-lays out the fields for the chosen option, then adjusts field 1 when it still holds the
     * opposite open bound. For example, a double field at -3.4028235E38 switched to LESS_THAN
     * becomes 3.4028235E38. A field at 3.4028235E38 switched to GREATER_THAN or BETWEEN becomes
     * -3.4028235E38. Integer fields swap 0 and INT_MAX the same way. Those two branches make no
     * direct query update call; only the last branch of each type calls one.
     */
    private void valueRangeComboBoxChangeAction(java.awt.event.ActionEvent evt) {
        NeoComboBox<String> cb = (NeoComboBox)evt.getSource();
        // The combo index is mapped by position into ValueFilterEnum.values(), so the option list
        // must stay in enum order.
        ValueFilterEnum selectedOption = MdxDesignSetQueryHandler.ValueFilterEnum.values()[cb.getSelectedIndex()];
        updateValueRangeFieldsVisibility(selectedOption);
        if (columnType == Double.class) {
            if (selectedOption == ValueFilterEnum.LESS_THAN && valueField1.getDoubleValue() == MIN) {
                valueField1.setValue(MAX);
            } else if ((selectedOption ==ValueFilterEnum.GREATER_THAN || selectedOption == ValueFilterEnum.BETWEEN)
                    && valueField1.getDoubleValue() == MAX){
                valueField1.setValue(MIN);
            } else {
                valueRangeQueryUpdate();
            }
        } else if (columnType == Integer.class) {
            if (selectedOption == ValueFilterEnum.LESS_THAN && intField1.getIntegerValue() == 0) {
                intField1.setValue(INT_MAX);
            } else if ((selectedOption == ValueFilterEnum.GREATER_THAN || selectedOption == ValueFilterEnum.BETWEEN)
                    && intField1.getIntegerValue() == INT_MAX){
                intField1.setValue(0);
            } else {
                valueRangeQueryUpdate();
            }
        } else {
            if (selectedOption == ValueFilterEnum.LESS_THAN && quantityField1.getDoubleValue() == MIN) {
                quantityField1.setDoubleValue(MAX);
            } else if ((selectedOption == ValueFilterEnum.GREATER_THAN || selectedOption == ValueFilterEnum.BETWEEN)
                    && quantityField1.getDoubleValue() == MAX){
                quantityField1.setDoubleValue(MIN);
            } else {
                quantityRangeUpdate();
            }
        }
    }

    /**
     * Each range array is seeded with the open bounds, and the handler overwrites it from the
     * current query and returns the matching option. Integer fields accept only 0 to INT_MAX. For
     * quantities, any bound the handler leaves null falls back to MIN or MAX in the column's
     * units.
     */
    private void makeValueRangeComponent(){
        valueRangeLabel = new JLabel(String.format(NAME_VALUE_FMT, columnName));
        // the label for the second value field
        andLabel = new JLabel(AND_VALUE);
        ValueFilterEnum valueOption = ValueFilterEnum.ALL_VALUES;
        valueRangeComboBox = new NeoComboBox();
        if (columnType == Double.class) {
            Double[] range = new Double[] {MIN, MAX};
            valueOption = queryHandler.getValueRange(range);
            valueField1 = new NeoDoubleField(MIN, MAX, range[0]);
            valueField2 = new NeoDoubleField(MIN, MAX, range[1]);
            valueField1.setColumns(COLUMN_NUM);
            valueField2.setColumns(COLUMN_NUM);
            valueField1.setYieldFocus(false);
            valueField2.setYieldFocus(false);
            NumericValueChangeListener doubleChangeListener = new NumericValueChangeListener();
            valueField1.addPropertyChangeListener(doubleChangeListener);
            valueField2.addPropertyChangeListener(doubleChangeListener);
        } else if (columnType == Integer.class) {
            Integer[] range = new Integer[] {0, INT_MAX};
            valueOption = queryHandler.getValueRange(range);
            intField1 = new NeoIntegerField(0, INT_MAX, range[0]);
            intField2 = new NeoIntegerField(0, INT_MAX, range[1]);
            intField1.setColumns(COLUMN_NUM);
            intField2.setColumns(COLUMN_NUM);
            intField1.setYieldFocus(false);
            intField2.setYieldFocus(false);
            NumericValueChangeListener intChangeListener = new NumericValueChangeListener();
            intField1.addPropertyChangeListener(intChangeListener);
            intField2.addPropertyChangeListener(intChangeListener);
        } else { // quantity value range
            DoubleWithUnits[] unitValues = {null, null};
            valueOption = queryHandler.getQuantityRanges(cso, unitValues);
            if (unitValues[0] == null) {
                unitValues[0] = new DoubleWithUnits(MIN, units);
            }
            if (unitValues[1] == null) {
                unitValues[1] = new DoubleWithUnits(MAX, units);
            }
            ScalarRange scalarRange = new ScalarRange(MIN, MAX);
            quantityField1 = new DoubleWithUnitsField(unitValues[0], scalarRange);
            quantityField2 = new DoubleWithUnitsField(unitValues[1], scalarRange);
            quantityField1.setColumns(COLUMN_NUM);
            quantityField2.setColumns(COLUMN_NUM);
            QuantityChangeObserver quantityChangeObserver = new QuantityChangeObserver();
            quantityField1.getEditedObservable().addObserver(quantityChangeObserver);
            quantityField2.getEditedObservable().addObserver(quantityChangeObserver);
        }
        valueRangeComboBox.setModel(new DefaultComboBoxModel<>(MdxDesignSetQueryHandler.getValueRangeOptions()));
        // Selected before the listener is attached, so restoring the stored option does not fire
        // valueRangeComboBoxChangeAction.
        valueRangeComboBox.setSelectedItem(valueOption.getPresentationName());
        valueRangeComboBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                valueRangeComboBoxChangeAction(evt);
            }
        });
        // This call adds all of this editor's content to the panel. Nothing is shown before it
        // runs.
        updateValueRangeFieldsVisibility(valueOption);
    }
    // endregion

    // region query update handlers
    private void updateQuery() {
        Query newQuery = queryHandler.getUpdatedQuery();
        designSet.getDesignGroup().setQuery(newQuery);
    }

    private void stringPropertyFilterActionPerformed(){
        String filterString = stringFilterTextField.getText();
        // The operator is taken by index from StringOperator.values(), which assumes the handler's
        // string operator names are listed in enum order.
        StringOperator selectedOperator = StringOperator.values()[stringComboBox.getSelectedIndex()];
        queryHandler.updateStringPropertyQuery(cso, columnType, columnName, selectedOperator, propertykey, filterString);
        updateQuery();
    }

    private void nameFilterActionPerformed(){
        String filterString = stringFilterTextField.getText();
        // The same positional mapping applies, here to NameOperator.values() and the handler's
        // name operator list.
        NameOperator selectedOperator = NameOperator.values()[stringComboBox.getSelectedIndex()];
        queryHandler.updateDesignNameQuery(selectedOperator, filterString);
        updateQuery();
    }

    /**
     * Clears the entire panel and rebuilds it. ALL_VALUES shows only the label and combo box. Any
     * other option adds field 1, and BETWEEN also adds the "and" label and field 2. revalidate
     * makes the layout pick up the changed children.
     */
    private void updateValueRangeFieldsVisibility(ValueFilterEnum selectedOption) {
        removeAll();
        JPanel contentPanel = NeoGui.createVerticalPanel(6);
        contentPanel.add(valueRangeLabel);
        contentPanel.add(valueRangeComboBox);
        if (selectedOption != ValueFilterEnum.ALL_VALUES) {
            if (columnType == Double.class) {
                contentPanel.add(valueField1);
            }
            else if (columnType == Integer.class) {
                contentPanel.add(intField1);
            }
            else {
                contentPanel.add(quantityField1);
            }
            if (selectedOption == ValueFilterEnum.BETWEEN) {
                contentPanel.add(andLabel);
                if (columnType == Double.class) {
                    contentPanel.add(valueField2);
                }
                else if (columnType == Integer.class) {
                    contentPanel.add(intField2);
                }
                else {
                    contentPanel.add(quantityField2);
                }
            }
        }
        add(contentPanel, BorderLayout.NORTH);
        revalidate();
    }

    private void designStateComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        NeoComboBox<String> cb = (NeoComboBox)evt.getSource();
        // The state option is mapped by index into DesignStateEnum.values(), so the handler's
        // options must follow enum order.
        DesignStateEnum selectedStateOpt = DesignStateEnum.values()[cb.getSelectedIndex()];
        queryHandler.updateDesignStateQuery(selectedStateOpt);
        updateQuery();
    }

    /**
     * Reached from the double and integer fields' "value" listener and from the combo handler's
     * double and integer branches. The property key comes from the model provider by column name.
     */
    private void valueRangeQueryUpdate(){
        ValueFilterEnum selectedOption = ValueFilterEnum.values()[valueRangeComboBox.getSelectedIndex()];
        String propertyKey = modelProvider.getPropertyKey(columnName);
        if (columnType == Double.class) {
            // Slot 1 stays null unless BETWEEN is selected, so single-bound options pass just
            // field 1's value.
            Double[] filterValue = new Double[2];
            filterValue[0] = valueField1.getDoubleValue();
            if (selectedOption == ValueFilterEnum.BETWEEN) {
                filterValue[1] = valueField2.getDoubleValue();
            }
            queryHandler.updateValueRangeQuery(selectedOption, filterValue, propertyKey);
        } else if (columnType == Integer.class) {
            Integer[] filterValue = new Integer[2];
            filterValue[0] = intField1.getIntegerValue();
            if (selectedOption == ValueFilterEnum.BETWEEN) {
                filterValue[1] = intField2.getIntegerValue();
            }
            queryHandler.updateValueRangeQuery(selectedOption, filterValue, propertyKey);
        }
        updateQuery();
    }

    /**
     * Unit-bearing counterpart of valueRangeQueryUpdate. Slot 1 is filled only for BETWEEN, and
     * cso and columnType go to the handler along with the bounds.
     */
    private void quantityRangeUpdate(){
        ValueFilterEnum selectedOption = ValueFilterEnum.values()[valueRangeComboBox.getSelectedIndex()];
        DoubleWithUnits[] filterValue = new DoubleWithUnits[2];
        filterValue[0] = quantityField1.getDoubleWithUnits();
        if (selectedOption == ValueFilterEnum.BETWEEN) {
            filterValue[1] = quantityField2.getDoubleWithUnits();
        }
        queryHandler.updateQuantityRangeQuery(cso, columnType, selectedOption, filterValue);
        updateQuery();
    }
    // endregion
}
