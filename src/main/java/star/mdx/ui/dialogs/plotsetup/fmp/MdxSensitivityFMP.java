/*
 * Shared step for sensitivity providers: when the inherited study lookup finds a design study, the
 * subclass's fixed filter model is returned, otherwise none. The inherited context map gains a
 * true "SensitivityOnly" flag.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.base.neo.NeoProperty;
import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Common base class for the sensitivity FMPs
 *
 */
public abstract class MdxSensitivityFMP extends MdxStudyObserverFMP {

    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return getStudy(root, propMap).map(ds -> getFilterModel());
    }

    @Override
    public NeoProperty getContextMap(RootObject root, TabModelProperties propMap) {
        NeoProperty contextMap = super.getContextMap(root, propMap);
        // Added on top of the parent's map, so it sits beside the "Providers" entry when a data
        // source is set.
        contextMap.put("SensitivityOnly", true);
        return contextMap;
    }

    public abstract FilterModel getFilterModel();
    
}
