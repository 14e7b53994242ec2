// Stand-in for STAR-CCM+'s PlotElementModel: one element of a plot setup tab, its selection kind and filter.
package star.coremodule.ui.plotsetup.model;

import java.util.Optional;

import star.coremodule.ui.plotsetup.FilterModelProvider;

public class PlotElementModel
{
  private final PlotElementType type;
  private final PlotSetupSelectionType selectionType;
  private final Optional<FilterModelProvider> filterModelProvider;

  public PlotElementModel(PlotElementType type, PlotSetupSelectionType selectionType,
      Optional<? extends FilterModelProvider> filterModelProvider)
  {
    this.type = type;
    this.selectionType = selectionType;
    this.filterModelProvider = filterModelProvider.map(FilterModelProvider.class::cast);
  }

  public PlotElementType getType()
  {
    return type;
  }

  public PlotSetupSelectionType getSelectionType()
  {
    return selectionType;
  }

  public Optional<FilterModelProvider> getFilterModelProvider()
  {
    return filterModelProvider;
  }
}
