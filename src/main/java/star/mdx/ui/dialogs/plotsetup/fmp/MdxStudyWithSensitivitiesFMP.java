package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * <p>Filter model provider for the MDX case where the data source is a
 * parameter/response study.</p>
 * 
 * <p>This always forwards to the {@link FilterModel#MdxStudyWithSensitivitiesFilterModel}
 * and does not observe the data source element.</p>
 *
 */
public class MdxStudyWithSensitivitiesFMP extends MdxDesignStudyFMP {
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return Optional.of(FilterModel.MdxStudyWithSensitivitiesFilterModel);
    }

}
