/*
 * Plugs the stochastic study into the design-study type hooks: it picks the study's stochastic
 * settings, routes each study parameter to its stochastic value, forbids changing a parameter's
 * type and supplies the stochastic parameter panel.
 */
package star.mdx;

import star.annotation.Internal;
import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.mdx.ui.tables.MdxParameterStochasticPanel;
import star.mdx.ui.tables.MdxParametersPanel;

/**
 * Study Type for a Stochastic Design Study
 */
@StarBean(display = "Robustness and Reliability", hint = "Robustness and Reliability Study type")
public class MdxStochasticStudyType extends MdxDesignStudyType
{
  public MdxStochasticStudyType(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  @Internal
  public ClientServerObject getTypeSettings(MdxDesignStudy study)
  {
    return study.getStochasticType();
  }
  
  @Override
  @Internal
  public ClientServerObject getParameterValue(MdxStudyParameterBase param)
  {
    // Only MdxStudyParameter carries a stochastic value; any other parameter base falls back to
    // the inherited lookup.
    return (param instanceof MdxStudyParameter) ? ((MdxStudyParameter) param).getStochasticValue() : super.getParameterValue(param);
  }

  @Override
  @Internal
  public boolean canEditStudyParameterType(MdxDesignStudy study, MdxStudyParameterBase param)
  {
    // Returns false for every study and parameter.
    return false;
  }
  
  @Override
  @Internal
  public MdxParametersPanel createParametersPanel(MdxDesignStudy study)
  {
    return new MdxParameterStochasticPanel(study);
  }
}
