/*
 * Base for providers whose filter depends on the data source. It fixes the observed element types
 * and builds a context map that lists the data source's object key under "Providers". Subclasses
 * supply the filter model and the storage key.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Abstract filter model provider that observes the data source.
 */
public abstract class MdxDataSourceObserverFMP implements FilterModelProvider {

    /**
     * Unmodifiable list shared by every call and every subclass instance; adding to it through the
     * getter throws UnsupportedOperationException.
     */
    private List<PlotElementType> observedElements = List.of(PlotElementType.DATA_SOURCE, PlotElementType.STUDY);
    
    @Override
    public List<PlotElementType> getObservedElementTypes() {
        return observedElements;
    }
    
    @Override
    public NeoProperty getContextMap(RootObject root, TabModelProperties propMap) {
        NeoProperty contextMap = new NeoProperty();
        Optional<ClientServerObject> dataSource = propMap.getDataSource();
        // Without a data source the map is returned empty, with no "Providers" entry at all rather
        // than an empty list.
        if(dataSource.isPresent()) {
            List<String> dsKeyList = new ArrayList<>();
            dsKeyList.add(dataSource.get().getObjectKeyAsString());
            contextMap.put("Providers", dsKeyList);
        }
        return contextMap;
    }
    
}
