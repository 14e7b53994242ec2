// Stand-in for STAR-CCM+'s PlotElementEditor: the Swing editor of one element of a plot setup tab.
package star.coremodule.ui.plotsetup;

import java.util.Optional;

import javax.swing.JComponent;
import javax.swing.JLabel;

import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

public abstract class PlotElementEditor
{
  protected RootObject root;
  protected PlotElementType elementType;
  protected TabModel tabModel;
  protected TabModelProperties tabModelProps;

  public PlotElementEditor(RootObject root, PlotElementType elementType, TabModel tabModel,
      TabModelProperties tabModelProps)
  {
    this.root = root;
    this.elementType = elementType;
    this.tabModel = tabModel;
    this.tabModelProps = tabModelProps;
    tabModelProps.addPropertiesChangedListener((changed, prev) ->
    {
      boolean observed = tabModel.getFilterModelProvider(this.elementType)
          .map(f -> f.getObservedElementTypes().contains(changed)).orElse(false);
      if (observed)
      {
        observedElementTypesChanged(changed, prev);
      }
    });
  }

  public PlotElementType getElementType()
  {
    return elementType;
  }

  public abstract Optional<SelectionPanel> getSelectorPanel();

  public abstract Optional<JComponent> getButtonComponent();

  public abstract Optional<JLabel> getLabel();

  public abstract void expand();

  public abstract void collapse();

  public abstract void show();

  public abstract void hide();

  public abstract boolean shouldBeDisplayed();

  public abstract boolean isComplete();

  /** An element this one's filter depends on changed; prevProps holds the tab's choices before. */
  protected void observedElementTypesChanged(PlotElementType changedType, TabModelProperties prevProps)
  {
  }
}
