/*
 * Study type strategy for Smart Sweep studies: it answers the study's capability queries with
 * fixed values and points the study at its Smart Sweep settings and its design name prefix.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.mdx.actions.MdxActionManualDesign;
import star.mdx.ui.tables.MdxConstants;

/**
 * MdxSmartSweepStudyType is an implementation of {@link MdxDesignStudyType} for Smart Sweep type of study.
 */
@StarBean(display = "Smart Sweep", hint = "Smart Sweep Study type")
public class MdxSmartSweepStudyType extends MdxDesignStudyType {

    public MdxSmartSweepStudyType(ClientServerObjectKey id) {
        super(id);
    }

    @Override
    @Internal
    public Class getDesignTableEditActionClass(MdxDesignStudy study) {
        // Design table edits open the manual design action.
        return MdxActionManualDesign.class;
    }

    @Override
    @Internal
    public boolean hasDesignTableData(MdxDesignStudy study) {
        return true;
    }

    @Override
    @Internal
    public boolean canEditInputParametersNode(MdxDesignStudy study) {
        // The input parameters node stays locked for this study type, and so does each parameter's
        // type below.
        return false;
    }

    @Override
    @Internal
    public boolean canEditStudyParameterType(MdxDesignStudy study, MdxStudyParameterBase param) {
        return false;
    }

    @Override
    @Internal
    public ClientServerObject getParameterValue(MdxStudyParameterBase studyParam) {
        // No per-parameter value object exists for this type, so callers must handle null.
        return null;
    }

    @Override
    @Internal
    public ClientServerObject getTypeSettings(MdxDesignStudy study) {
        // Settings come from the study itself rather than from this type object.
        return study.getSmartSweepSettings();
    }

    @Override
    @Internal
    public String getDesignNamePrefix() {
        return MdxConstants.SMART_SWEEP_DESIGN_NAME_PREFIX;
    }
}
