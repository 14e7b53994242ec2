package star.mdx.ui.dialogs.plotsetup.fmp;

import java.util.Optional;

import star.common.FilterModel;
import star.common.RootObject;
import star.coremodule.ui.plotsetup.model.TabModelProperties;

/**
 * <p>Filter model provider for the MDX case where the data source is a
 * design study and it contains a surrogate.</p>
 *
 */
public class MdxSurrogateFMP extends MdxStudyObserverFMP {
    
    @Override
    public Optional<FilterModel> getFilterModel(RootObject root, TabModelProperties propMap) {
        return getStudy(root, propMap).map(ds -> FilterModel.MdxSurrogateFilterModel);
    }

}
