/*
 * Criterion tied to one stepping parameter, showing that parameter's name as a read-only linked
 * property.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Step Size Criterion", hint = "Criterion based on a step size value.")
public class MdxStepSizeCriterion extends MdxCriterion {

  private static final String STEPPING_PARAM_TAG = "SteppingParameter";

  public MdxStepSizeCriterion(ClientServerObjectKey id) {
    super(id);
  }

  public void setSteppingParameter(MdxSteppingParameter steppingParameter) {
    set(STEPPING_PARAM_TAG, steppingParameter);
  }

  public MdxSteppingParameter getSteppingParameter() {
    return (MdxSteppingParameter) getClientServerObject(STEPPING_PARAM_TAG);
  }

  /**
   * Read-only display of the linked parameter's name; link points the UI at the SteppingParameter
   * object, and an unset link shows an empty string.
   */
  @StarBeanProperty(display = "Stepping Parameter", hint = "Associated step size paramete.", readOnly = true, link =
      STEPPING_PARAM_TAG, index = 0)
  public String getSteppingParameterName() {
    return ((getSteppingParameter() != null) ? getSteppingParameter().getPresentationName() : "");
  }


}
