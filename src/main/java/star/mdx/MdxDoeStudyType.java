package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.mdx.ui.tables.MdxDoeFactorsPanel;
import star.mdx.ui.tables.MdxParametersPanel;

/**
 * Class for editable settings specific to the DOE study type.
 */
@StarBean(display="DOE", hint="DOE Study type")
public class MdxDoeStudyType extends MdxDesignStudyType 
{   
    /**
     * Constructor.
     * 
     * @param key
     */
    public MdxDoeStudyType(ClientServerObjectKey key)
    {
        super(key);
    }

    /**
     * Internal.
     * Returns MdxDoeType.  See docs for MdxDesignStudyType.getTypeSettings for reasoning.
     * 
     * @param the MdxDesignStudy.
     * @return ClientServerObject.
     */
    @Override
    @Internal
    public ClientServerObject getTypeSettings(MdxDesignStudy study)
    {
        return study.getDoeType();
    }

    /**
     * Internal.
     * Returns parameter value sub-class corresponding to MdxStudyParameterBase.
     * Overrides parent class.
     * 
     * @param the MdxStudyParameterBase.
     * @return ClientServerObject.
     */
    @Override
    @Internal
    public ClientServerObject getParameterValue(MdxStudyParameterBase param)
    {
        if(param instanceof MdxStudyParameter)
        {
            MdxStudyParameter studyParam = (MdxStudyParameter) param;
            MdxDoeType doeType = studyParam.getStudyParameterManager().getDesignStudy().getDoeType();
            // Parameters in a two/three level full factorial study will have a
            // factor value instead of a parameter value sub-object.
            if (doeType.getType() == MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING)
            {                
                return super.getParameterValue(studyParam);
            }
            return studyParam.getFactorValue();
        }

        return super.getParameterValue(param);
    }
    
    /**
     * Internal.
     * Returns the panel for showing the study parameters in the Design Study Editor.
     * Overrides parent class (see MdxDesignStudyType.createParametersPanel()).
     * 
     * @param the MdxDesignStudy.
     * @return MdxParametersPanel.
     */
    @Override
    @Internal
    public MdxParametersPanel createParametersPanel(MdxDesignStudy study)
    {
        MdxDoeType.Type type = study.getDoeType().getType();
        if(type == MdxDoeType.Type.TWO_LEVEL_FULL_FACTORIAL ||
           type == MdxDoeType.Type.THREE_LEVEL_FULL_FACTORIAL)
        {
            return new MdxDoeFactorsPanel(study);
        }
        else
        {
            return super.createParametersPanel(study);
        }
    }
    
    /**
     * Internal.
     * @return True if the Baseline values may be edited, False otherwise.
     */
    @Override
    @Internal
    public boolean canEditBaseline(MdxDesignStudy study)
    {
        return study.getDoeType().getType() != MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING;
    }
    
    /**
     * Override to ensure that the parameter value type can be edited.  For a DOE study with
     * a two or three level full factorial, the type must be Factor, not Discrete or Range.
     * 
     * @param  study The design study.
     * @param  param The study parameter.
     * @return Whether the parameter value type can be edited.
     */
    @Override
    @Internal
    public boolean canEditStudyParameterType(MdxDesignStudy study, MdxStudyParameterBase param)
    {
        boolean canEdit = super.canEditStudyParameterType(study, param);
      
        if (canEdit)
        {
            MdxDoeType doeType = study.getDoeType();
            canEdit = doeType.getType() == MdxDoeType.Type.LATIN_HYPERCUBE_SAMPLING;            
        }

        return canEdit;
    }
}
