package star.mdx.ui.dialogs.plotsetup.fmp;

import star.common.FilterModel;

/**
 * Filter model provider for the sensitivity responses case. Forwards to
 * {@link FilterModel#MdxStudyResponseFilterModel} when provided with a MDX study.
 */
public class MdxSensitivityResponseFMP extends MdxSensitivityFMP {
    
    @Override
    public FilterModel getFilterModel() {
        return FilterModel.MdxStudyResponseFilterModel; 
    }
    
}
