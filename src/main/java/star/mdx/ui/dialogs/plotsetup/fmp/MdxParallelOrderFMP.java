/*
 * Watches the data source and parallel axis elements, but gives no filter model and an empty
 * context map. Its only output is the data source itself as storage key, which is empty when no
 * source is set.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.List;
import java.util.Optional;

import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Filter model provider for the parallel order case.
 *
 */
public class MdxParallelOrderFMP implements FilterModelProvider {

    /**
     * Unmodifiable list returned as is by the getter.
     */
    private List<PlotElementType> observedElements = List.of(PlotElementType.DATA_SOURCE, PlotElementType.PARALLEL_AXIS);
    
    @Override
    public List<PlotElementType> getObservedElementTypes() {
        return observedElements;
    }
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties tabModelProps) {
        return Optional.empty();
    }

    @Override
    public NeoProperty getContextMap(RootObject root, TabModelProperties propMap) {
        return new NeoProperty();
    }

    @Override
    public Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties tabModelProps) {
        // The key follows the data source, so it changes when the source changes even though no
        // filter model is produced.
        return tabModelProps.getDataSource();
    }
    
}
