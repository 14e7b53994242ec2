// Stand-in for STAR-CCM+'s FilterModelProvider: says which objects a plot element may list, given the other choices.
package star.coremodule.ui.plotsetup;

import java.util.List;
import java.util.Optional;

import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

public interface FilterModelProvider
{
  List<PlotElementType> getObservedElementTypes();

  Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties props);

  NeoProperty getContextMap(RootObject root, TabModelProperties props);

  Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties props);
}
