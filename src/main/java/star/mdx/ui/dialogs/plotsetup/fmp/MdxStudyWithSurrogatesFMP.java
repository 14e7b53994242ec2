package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * <p>Filter model provider for the MDX case where the data source is a design
 * study and the surrogate model is the one used in Simulation Evaluation.</p>
 * 
 * <p>This always forwards to the {@link FilterModel#MdxSimEvalWithSurrStudyFilterModel}
 * and does not observe the data source element.</p>
 *
 */
public class MdxStudyWithSurrogatesFMP extends MdxDesignStudyFMP {
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return Optional.of(FilterModel.MdxSimEvalWithSurrStudyFilterModel);
    }

}
