/*
 * Keeps everything from the design study provider except the filter model, which is the SmartSweep
 * study model on every call.
 */
package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Filter model provider for the MDX SmartSweep case.
 *
 */
public class MdxSmartSweepDesignStudyFMP extends MdxDesignStudyFMP {
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return Optional.of(FilterModel.MdxSmartSweepStudyFilterModel);
    }

}
