/*
 * Shows a checkbox that controls whether one data series is created per design set. Its state is
 * stored as the boolean OneDesignSetPerDataSet in the element's tab-model properties. The
 * constructor reads the stored value and defaults to checked when the element has no properties.
 * Each click writes the new state back and fires a change carrying a copy of the properties taken
 * beforehand. Whether the checkbox appears depends on the current data source or study selection.
 */
package star.mdx.ui.dialogs.plotsetup.eled;

import java.util.Optional;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import star.base.neo.NeoProperty;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.PlotElementEditor;
import star.coremodule.ui.plotsetup.SelectionPanel;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxDesignStudy;

public class MdxOneDesignSetPerDSEditor extends PlotElementEditor
{
    @StarField("Create one data series per design set")
    private static final String TOGGLE_TEXT = Localizer.getField("TOGGLE_TEXT");

    protected JCheckBox toggle;
    protected TabModelProperties tabModelProps;

    public MdxOneDesignSetPerDSEditor(RootObject root, PlotElementType elementType, TabModel tabModel, TabModelProperties tabModelProps)
    {
        super(root, elementType, tabModel, tabModelProps);
        this.elementType = elementType;
        this.tabModelProps = tabModelProps;

        boolean initialToggleSetting = true;
        Optional<NeoProperty> props = tabModelProps.get(elementType);
        if (props.isPresent())
        {
            initialToggleSetting = props.get().getBoolean("OneDesignSetPerDataSet");
        }

        toggle = new JCheckBox(TOGGLE_TEXT, null, initialToggleSetting);

        toggle.addActionListener(e -> {
            Optional<NeoProperty> propsOpt = tabModelProps.get(elementType);
            if (propsOpt.isPresent())
            {
                // The snapshot is taken before the put so listeners can compare old and new
                // values. With no element properties, a click changes only the checkbox.
                TabModelProperties prevTabModelProps = tabModelProps.copy();
                propsOpt.get().put("OneDesignSetPerDataSet", getOneDesignSetPerDataSet());
                tabModelProps.firePropertiesChanged(elementType, prevTabModelProps);
            }
        });
    }

    public boolean getOneDesignSetPerDataSet()
    {
        return toggle.isSelected();
    }

    @Override
    public Optional<SelectionPanel> getSelectorPanel()
    {
        return Optional.empty();
    }

    @Override
    public Optional<JComponent> getButtonComponent()
    {
        return Optional.of(toggle);
    }

    /**
     * No separate label is needed, because the checkbox carries its own caption.
     */
    @Override
    public Optional<JLabel> getLabel()
    {
        return Optional.empty();
    }

    @Override
    public void expand()
    {
    }

    @Override
    public void collapse()
    {
    }

    @Override
    public void show()
    {
        toggle.setVisible(true);
    }

    @Override
    public void hide()
    {
        toggle.setVisible(false);
    }

    @Override
    public boolean shouldBeDisplayed()
    {
        // If data source properties exist and the first selected source is an MdxDesignStudy, the
        // checkbox shows. If that source is another type or nothing is selected, it hides. Without
        // data source properties, it shows only when study properties exist.
        if (tabModelProps.hasPropsFor(PlotElementType.DATA_SOURCE))
        {
            return tabModelProps.getFirstSelected(PlotElementType.DATA_SOURCE)
                    .filter(MdxDesignStudy.class::isInstance)
                    .isPresent();
        }
        return tabModelProps.hasPropsFor(PlotElementType.STUDY);
    }

    @Override
    public boolean isComplete()
    {
        return true;
    }
}
