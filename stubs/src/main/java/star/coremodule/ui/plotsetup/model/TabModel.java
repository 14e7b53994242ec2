// Stand-in for STAR-CCM+'s TabModel: the elements of one plot setup tab, in order.
package star.coremodule.ui.plotsetup.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import star.coremodule.ui.plotsetup.FilterModelProvider;

public class TabModel
{
  private final PlotElementType titleElement;
  private final PlotElementType dataSourceElement;
  private final List<PlotElementModel> elements;
  private PlotElementType initialExpanded;

  public TabModel(PlotElementType titleElement, PlotElementType dataSourceElement, PlotElementModel... elements)
  {
    this.titleElement = titleElement;
    this.dataSourceElement = dataSourceElement;
    this.elements = new ArrayList<>(Arrays.asList(elements));
  }

  public PlotElementType getTitleElement()
  {
    return titleElement;
  }

  public PlotElementType getDataSourceElement()
  {
    return dataSourceElement;
  }

  public List<PlotElementModel> getElements()
  {
    return new ArrayList<>(elements);
  }

  public Optional<PlotElementModel> getElement(PlotElementType type)
  {
    return elements.stream().filter(e -> e.getType() == type).findFirst();
  }

  public Optional<FilterModelProvider> getFilterModelProvider(PlotElementType type)
  {
    return getElement(type).flatMap(PlotElementModel::getFilterModelProvider);
  }

  public void setInitialExpanded(PlotElementType type)
  {
    initialExpanded = type;
  }

  public Optional<PlotElementType> getInitialExpanded()
  {
    return Optional.ofNullable(initialExpanded);
  }
}
