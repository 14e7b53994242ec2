/*
 * Chooses a filter model from the class of the tab's data source: a design study gets the
 * multi-axis variables model, a table gets the column descriptor model. Any other source, or no
 * source, gets none. The data source itself is the storage key.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.base.neo.ClientServerObject;
import star.common.FilterModel;
import star.common.RootObject;
import star.common.Table;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.mdx.MdxDesignStudy;

/**
 * Filter model provider for the all variable types plot.
 *
 */
public class MdxAllVarTypesFMP extends MdxDataSourceObserverFMP {
        
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties tabModelProps) {
        Optional<ClientServerObject> dataSource = tabModelProps.getDataSource();
        
        // An absent source and a source of any other class both fall through to the empty result.
        if (dataSource.isPresent()) {
            if (dataSource.get() instanceof MdxDesignStudy) {
                return Optional.of(FilterModel.MultiAxisVariablesFilterModel);
            } else if (dataSource.get() instanceof Table) {
                return Optional.of(FilterModel.ColumnDescriptorFilterModel);
            }
        }
        return Optional.empty();
    }

    @Override
    public Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties tabModelProps) {
        return tabModelProps.getDataSource();
    }
    
}
