// Stand-in for STAR-CCM+'s SelectionEditor: a plot element edited by an object selector of its filter model.
package star.coremodule.ui.plotsetup.eled;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

import star.base.neo.ClientServerObject;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.objectselector.ModelDescriptor;
import star.coremodule.objectselector.ObjectSelector;
import star.coremodule.objectselector.SelectorDescriptor;
import star.coremodule.objectselector.SelectorUtils;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.PlotElementEditor;
import star.coremodule.ui.plotsetup.SelectionPanel;
import star.coremodule.ui.plotsetup.model.PlotElementModel;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.PlotSetupSelectionType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

public class SelectionEditor extends PlotElementEditor
{
  protected final JLabel label;
  protected final JButton button;
  protected final ObjectSelector selector = new ObjectSelector();
  protected final SelectionPanel panel = new SelectionPanel(selector);

  public SelectionEditor(RootObject root, PlotElementType elementType, TabModel tabModel,
      TabModelProperties tabModelProps)
  {
    super(root, elementType, tabModel, tabModelProps);
    label = new JLabel(elementType.getLabel());
    button = new JButton(summary());
    button.addActionListener(e ->
    {
      panel.setVisible(!panel.isVisible());
      java.awt.Window w = javax.swing.SwingUtilities.getWindowAncestor(panel);
      if (w != null)
      {
        w.pack(); // the dialog grows to show the open selector
      }
    });
    selector.addSelectionListener(e ->
    {
      TabModelProperties prev = tabModelProps.copy();
      List<ClientServerObject> chosen = SelectorUtils.createObjects(root, selector.getSelected());
      tabModelProps.setSelected(elementType, chosen);
      button.setText(summary());
      tabModelProps.firePropertiesChanged(elementType, prev);
    });
    reload();
  }

  private PlotSetupSelectionType selectionType()
  {
    return tabModel.getElement(elementType).map(PlotElementModel::getSelectionType)
        .orElse(PlotSetupSelectionType.MULTIPLE);
  }

  private String summary()
  {
    List<ClientServerObject> selected = tabModelProps.getSelectedList(elementType);
    List<String> names = new ArrayList<>();
    for (ClientServerObject o : selected)
    {
      names.add(String.valueOf(o));
    }
    return names.isEmpty() ? "None" : String.join(", ", names);
  }

  /** Lists again what the element's filter model allows now, keeping the current choices. */
  protected void reload()
  {
    Optional<FilterModelProvider> fmp = tabModel.getFilterModelProvider(elementType);
    Optional<FilterModel> filter = fmp.flatMap(f -> f.getFilterModel(root, tabModelProps));
    if (!filter.isPresent())
    {
      selector.setModelDescriptor(null);
      return;
    }
    SelectorDescriptor d = new SelectorDescriptor.Builder(root, filter.get())
        .selectionType(selectionType().isMultiple() ? ModelDescriptor.SelectionType.Multiple
            : ModelDescriptor.SelectionType.Single)
        .contextMap(fmp.get().getContextMap(root, tabModelProps))
        .selected(tabModelProps.getSelectedList(elementType))
        .build();
    selector.setModelDescriptor(d);
  }

  @Override
  protected void observedElementTypesChanged(PlotElementType changedType, TabModelProperties prevProps)
  {
    reload();
    button.setText(summary());
  }

  @Override
  public Optional<SelectionPanel> getSelectorPanel()
  {
    return Optional.of(panel);
  }

  @Override
  public Optional<JComponent> getButtonComponent()
  {
    return Optional.of(button);
  }

  @Override
  public Optional<JLabel> getLabel()
  {
    return Optional.of(label);
  }

  @Override
  public void expand()
  {
    panel.setVisible(true);
  }

  @Override
  public void collapse()
  {
    panel.setVisible(false);
  }

  @Override
  public void show()
  {
    label.setVisible(true);
    button.setVisible(true);
  }

  @Override
  public void hide()
  {
    label.setVisible(false);
    button.setVisible(false);
    panel.setVisible(false);
  }

  @Override
  public boolean shouldBeDisplayed()
  {
    return tabModel.getFilterModelProvider(elementType)
        .map(f -> f.getFilterModel(root, tabModelProps).isPresent()).orElse(true);
  }

  @Override
  public boolean isComplete()
  {
    return !selectionType().isRequired() || !tabModelProps.getSelectedList(elementType).isEmpty();
  }
}
