package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * Filter model provider for the design study response case.  Forwards to
 * {@link FilterModel#MdxStudyResponseFilterModel} when provided with a MDX study.
 */
public class MdxStudyResponseFMP extends MdxStudyObserverFMP {
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return getStudy(root, propMap).map(ds -> FilterModel.MdxStudyResponseFilterModel);
    }
    
}
