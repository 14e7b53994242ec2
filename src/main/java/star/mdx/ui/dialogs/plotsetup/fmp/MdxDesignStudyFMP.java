/*
 * Gives the same answer whatever the root or tab properties hold: the design study filter model,
 * an empty context map and no storage key. Subclasses override getFilterModel to return another
 * fixed model while keeping the rest.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Filter model provider that always forwards to {@link FilterModel#MdxDesignStudyFilterModel}.
 * It observes no plot elements.
 *
 */
public class MdxDesignStudyFMP implements FilterModelProvider {

    /**
     * Empty, mutable list created per instance; the getter hands it out directly, so a caller that
     * adds to it changes what this provider reports.
     */
    private List<PlotElementType> observedElements = new ArrayList<>();
    
    @Override
    public List<PlotElementType> getObservedElementTypes() {
        return observedElements;
    }
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return Optional.of(FilterModel.MdxDesignStudyFilterModel);
    }

    @Override
    public NeoProperty getContextMap(RootObject root, TabModelProperties propMap) {
        // A new map on each call, so a caller that fills it does not affect later calls.
        return new NeoProperty();
    }

    @Override
    public Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties propMap) {
        return Optional.empty();
    }

}
