package star.mdx.ui.dialogs.plotsetup.fmp;

import star.common.FilterModel;

/**
 * Filter model provider for the sensitivity parameters case.  Forwards to
 * {@link FilterModel#MdxStudyParameterFilterModel} when provided with a MDX study.
 */
public class MdxSensitivityParameterFMP extends MdxSensitivityFMP {
    
    @Override
    public FilterModel getFilterModel() {
        return FilterModel.MdxStudyParameterFilterModel; 
    }
    
}
