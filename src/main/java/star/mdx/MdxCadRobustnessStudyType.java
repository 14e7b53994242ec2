/*
 * Sets how a design study behaves when its type is CAD robustness, by reading the sampling type
 * from the study's CAD robustness settings and answering each design-table and editing query from
 * it. Manual sampling has design-table data, locks the input parameters node and the parameter
 * types, and returns no parameter value object. Sweep has a design table edited through the sweep
 * action and a fixed baseline. Latin hypercube has no design table and a fixed baseline.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.mdx.actions.MdxActionDesignSweep;
import star.mdx.actions.MdxActionManualDesign;

@StarBean(display="CAD Robustness", hint="CAD Robustness Study type")
public class MdxCadRobustnessStudyType extends MdxDesignStudyType {

    public MdxCadRobustnessStudyType(ClientServerObjectKey ptr) {
        super(ptr);
    }

    @Internal
    @Override
    public Class getDesignTableEditActionClass(MdxDesignStudy study) {
        // Latin hypercube has no case here and falls through to null, so it gets no design table
        // edit action.
        switch (study.getCadRobustnessSettings().getSamplingType()) {
            case SWEEP:
                return MdxActionDesignSweep.class;
            case MANUAL:
                return MdxActionManualDesign.class;
        }
        return null;
    }

    @Internal
    @Override
    public boolean canHaveDesignTable(MdxDesignStudy study) {
        boolean ret = false;
        switch (study.getCadRobustnessSettings().getSamplingType()) {
            case SWEEP:
            case MANUAL:
                ret = true;
                break;
        }
        return ret;
    }

    @Internal
    @Override
    public boolean hasDesignTableData(MdxDesignStudy study) {
        boolean ret = false;
        // Only manual sampling reports table data. Sweep can have a design table according to
        // canHaveDesignTable, yet it reports no data here.
        if (study.getCadRobustnessSettings().getSamplingType() == MdxCadRobustnessSettings.SamplingType.MANUAL) {
            ret = true;
        }
        return ret;
    }

    @Internal
    @Override
    public ClientServerObject getTypeSettings(MdxDesignStudy study) {
        return study.getCadRobustnessSettings();
    }

    @Internal
    @Override
    public ClientServerObject getParameterValue(MdxStudyParameterBase param) {
        // For manual sampling no value object is returned. Every other sampling type defers to the
        // superclass.
        if (param.getStudyParameterManager().getDesignStudy().getCadRobustnessSettings().getSamplingType() == MdxCadRobustnessSettings.SamplingType.MANUAL)
            return null;
        return super.getParameterValue(param);
    }

    @Internal
    @Override
    public boolean canEditStudyParameterType(MdxDesignStudy study, MdxStudyParameterBase param) {
        // The superclass check runs first. Manual sampling can only narrow its answer to false,
        // never widen it to true.
        boolean canEdit = super.canEditStudyParameterType(study, param);
        if (canEdit) {
            canEdit = study.getCadRobustnessSettings().getSamplingType() != MdxCadRobustnessSettings.SamplingType.MANUAL;
        }
        return canEdit;
    }

    @Internal
    @Override
    public boolean canEditInputParametersNode(MdxDesignStudy study) {
        return study.getCadRobustnessSettings().getSamplingType() != MdxCadRobustnessSettings.SamplingType.MANUAL;
    }

    @Internal
    @Override
    public boolean canEditBaseline(MdxDesignStudy study) {
        // Only manual sampling leaves the baseline editable.
        MdxCadRobustnessSettings.SamplingType samplingType = study.getCadRobustnessSettings().getSamplingType();
        return samplingType != MdxCadRobustnessSettings.SamplingType.LATIN_HYPERCUBE &&
                samplingType != MdxCadRobustnessSettings.SamplingType.SWEEP;
    }

}
