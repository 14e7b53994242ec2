/*
 * Offers a combo box of every DataSourceType, with a label taken from the element type, and
 * records the user's choice in the element's tab-model properties. The constructor seeds the
 * selection from the stored DataSourceType. Each later selection writes the chosen value back and
 * notifies listeners with a snapshot of the properties taken before the change. The editor has no
 * selector panel, does nothing on expand or collapse, and always reports itself displayable and
 * complete.
 */
package star.mdx.ui.dialogs.plotsetup.eled;

import java.awt.Component;
import java.util.Optional;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.SwingConstants;

import star.base.neo.NeoComboBox;
import star.base.neo.NeoProperty;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.PlotElementEditor;
import star.coremodule.ui.plotsetup.SelectionPanel;
import star.coremodule.ui.plotsetup.model.DataSourceType;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

public class MdxDataSourceTypeEditor extends PlotElementEditor
{
    private JLabel label;
    private NeoComboBox<DataSourceType> combo;

    public MdxDataSourceTypeEditor(RootObject root, PlotElementType elementType, TabModel tabModel, TabModelProperties tabModelProps)
    {
        super(root, elementType, tabModel, tabModelProps);
        this.label = new JLabel(elementType.getLabel());
        this.label.setVerticalAlignment(SwingConstants.CENTER);

        // Falls back to DESIGN_STUDY both when the element has no properties and when getEnum
        // yields null, because Optional.map turns a null result into an empty Optional.
        DataSourceType initialDataSourceType = tabModelProps.get(elementType)
                .map(props -> (DataSourceType) props.getEnum("DataSourceType", DataSourceType.class))
                .orElse(DataSourceType.DESIGN_STUDY);

        combo = createDataSourceCombo(initialDataSourceType);
    }

    private NeoComboBox<DataSourceType> createDataSourceCombo(DataSourceType initialDataSource)
    {
        NeoComboBox<DataSourceType> combo = new NeoComboBox<>(DataSourceType.values());
        combo.setRenderer(new ComboBoxRenderer());
        combo.setSelectedItem(initialDataSource);
        // The listener is added only after the initial selection is set, so seeding the combo
        // writes nothing to the properties. The listener reads the choice through the combo field,
        // which the constructor assigns once this method returns.
        combo.addActionListener(e -> {
            Optional<NeoProperty> props = tabModelProps.get(elementType);
            if (props.isPresent())
            {
                // The copy is taken before the put so firePropertiesChanged receives the old
                // state. If the element has no properties, the choice stays only in the combo.
                TabModelProperties prevTabModelProps = tabModelProps.copy();
                props.get().put("DataSourceType", getDataSourceType().getValue());
                tabModelProps.firePropertiesChanged(elementType, prevTabModelProps);
            }
        });
        return combo;
    }

    private static class ComboBoxRenderer extends DefaultListCellRenderer
    {
        public ComboBoxRenderer()
        {
            setHorizontalAlignment(SwingConstants.CENTER);
        }

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Swaps the enum for its presentation name before delegating, so the list shows
            // readable text. Every item must be a DataSourceType or the cast fails.
            value = ((DataSourceType) value).getPresentationName();
            return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        }
    }

    private DataSourceType getDataSourceType()
    {
        return (DataSourceType) combo.getSelectedItem();
    }

    @Override
    public Optional<SelectionPanel> getSelectorPanel()
    {
        return Optional.empty();
    }

    @Override
    public Optional<JComponent> getButtonComponent()
    {
        return Optional.of(combo);
    }

    @Override
    public Optional<JLabel> getLabel()
    {
        return Optional.of(label);
    }


    @Override
    public void expand()
    {
    }

    @Override
    public void collapse()
    {
    }

    /**
     * Label and combo are shown and hidden together, so the row is never half visible.
     */
    @Override
    public void show()
    {
        label.setVisible(true);
        combo.setVisible(true);
    }

    @Override
    public void hide()
    {
        label.setVisible(false);
        combo.setVisible(false);
    }


    @Override
    public boolean shouldBeDisplayed()
    {
        return true;
    }

    @Override
    public boolean isComplete()
    {
        return true;
    }
}
