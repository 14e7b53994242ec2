/*
 * Reads the "Selected" objects of the tab's study element, resolving them through the root's
 * object registry. getStudy yields the first selection only when it is a non-null design study.
 * getStorageKey yields the first selection of any class, so a key can be present while no study is
 * found. The context map lists the data source key under "Providers", built independently of the
 * study selection.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoProperty;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.FilterModelProvider;
import star.coremodule.ui.plotsetup.model.PlotElementType;
import star.coremodule.ui.plotsetup.model.TabModelProperties;
import star.mdx.MdxDesignStudy;

/**
 * Abstract filter model provider for MDX case where the case extracts something from the study,
 * like Parameters, Responses, or Monitors. The study is only used if the first selected
 * {@link ClientServerObject} is a {@link MdxDesignStudy}.
 */
public abstract class MdxStudyObserverFMP implements FilterModelProvider {

    /**
     * Only study changes are observed, although the context map is built from the data source.
     */
    private List<PlotElementType> observedElements = List.of(PlotElementType.STUDY);
    
    @Override
    public List<PlotElementType> getObservedElementTypes() {
        return observedElements;
    }

    /**
     * Empty when the study element has no properties, has no "Selected" entry, or its first
     * selected object is null or not a design study.
     */
    protected Optional<MdxDesignStudy> getStudy(RootObject root, TabModelProperties propMap) {
        Optional<NeoProperty> props = propMap.get(PlotElementType.STUDY);
        if ( props.isPresent() && props.get().containsKey("Selected") ) {
            List<ClientServerObject> selected = 
                props.get().getObjectVector("Selected", root.getObjectRegistry());
            // limit(1) comes before the other filters, so only index 0 is considered. A selection
            // of [table, study] gives empty, not the study, and a null first entry gives empty
            // instead of moving on. The null filter is needed because findFirst throws
            // NullPointerException on a null element.
            return selected.stream().limit(1).filter(Objects::nonNull).findFirst().filter(MdxDesignStudy.class::isInstance)
                    .map(MdxDesignStudy.class::cast);
        }
        
        return Optional.empty();
    }

    @Override
    public NeoProperty getContextMap(RootObject root, TabModelProperties propMap) {
        NeoProperty contextMap = new NeoProperty();
        Optional<ClientServerObject> dataSource = propMap.getDataSource();
        if(dataSource.isPresent()) {
            List<String> dsKeyList = new ArrayList<>();
            dsKeyList.add(dataSource.get().getObjectKeyAsString());
            contextMap.put("Providers", dsKeyList);
        }
        return contextMap;
    }

    @Override
    public Optional<? extends Object> getStorageKey(RootObject root, TabModelProperties propMap) {
        Optional<NeoProperty> props = propMap.get(PlotElementType.STUDY);
        // A missing study element or "Selected" entry gives an empty key.
        if (props.isPresent() && props.get().containsKey("Selected")) {
            List<ClientServerObject> selected = 
                props.get().getObjectVector("Selected", root.getObjectRegistry());
            if (!selected.isEmpty()){
                // The first selected object is used as the key whatever its class, so a non-study
                // selection still yields a key.
                return Optional.of(selected.get(0));
            }
        }
        
        return Optional.empty();
    }

}
