/*
 * Narrows the tab's data source to a design study and uses that one result for both the filter
 * model and the storage key. Both are therefore empty together when the source is missing or of
 * another class. Observed elements and the "Providers" context map come from the parent.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.base.neo.ClientServerObject;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.mdx.MdxDesignStudy;

/**
 * Filter model provider that forwards to {@link FilterModel#MdxExcludeErrorDesignSetFilterModel} when
 * provided with a MDX study.
 *
 */
public class MdxExcludeErrorDesignSetFMP extends MdxDataSourceObserverFMP  {

    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties tabModelProps) {
        // The lambda ignores the study; it only turns a present study into the fixed exclude-error
        // model.
        return getDesignStudy(tabModelProps).map(ds -> FilterModel.MdxExcludeErrorDesignSetFilterModel);
    }

    @Override
    public Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties tabModelProps) {
        return getDesignStudy(tabModelProps);
    }

    private Optional<ClientServerObject> getDesignStudy(TabModelProperties tabModelProps) {
        // The filter keeps the static type ClientServerObject; no cast is applied, unlike the
        // study lookup in the study observer.
        return tabModelProps.getDataSource().filter(MdxDesignStudy.class::isInstance);
    }
    
}
