// Stand-in for STAR-CCM+'s SelectionEditorNoLabel: a SelectionEditor shown without its label.
package star.coremodule.ui.plotsetup.eled;

import java.util.Optional;

import javax.swing.JLabel;

import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModel;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

public class SelectionEditorNoLabel extends SelectionEditor
{
  public SelectionEditorNoLabel(RootObject root, PlotElementType elementType, TabModel tabModel,
      TabModelProperties tabModelProps)
  {
    super(root, elementType, tabModel, tabModelProps);
  }

  @Override
  public Optional<JLabel> getLabel()
  {
    return Optional.empty();
  }
}
