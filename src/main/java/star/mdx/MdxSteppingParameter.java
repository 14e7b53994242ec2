/*
 * Named stepping parameter that pairs a study parameter with a step size quantity, editing the
 * step size through its input object.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Stepping Parameter", hint = "Stepping parameter.")
public class MdxSteppingParameter extends NamedObject {

  /**
   * Public key for the step size child object.
   */
  public static final String STEP_SIZE = "StepSize";
  private static final String STUDY_PARAM_TAG = "StudyParameter";

  public MdxSteppingParameter(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * Assumes the parent is an MdxSteppingParameterManager.
   */
  public MdxSteppingParameterManager getSteppingParameterManager() {
    return (MdxSteppingParameterManager) getParent();
  }

  public ScalarPhysicalQuantity getStepSize() {
    return (ScalarPhysicalQuantity) getClientServerObject(STEP_SIZE);
  }

  @StarBeanProperty(display = "Step Size", hint = "Step size value between designs.")
  public ScalarPhysicalQuantityInput getStepSizeInput() {
    // Requires the StepSize child to exist; a missing child throws NullPointerException in both
    // this getter and the setter below.
    return getStepSize().getInput();
  }

  public void setStepSizeInput(ScalarPhysicalQuantityInput v) {
    getStepSize().setInput(v);
  }

  public void setStudyParameter(MdxStudyParameterBase param) {
    set(STUDY_PARAM_TAG, param);
  }

  public MdxStudyParameterBase getStudyParameter() {
    return (MdxStudyParameterBase) getClientServerObject(STUDY_PARAM_TAG);
  }

  /**
   * Only the step size gets a named accessor path; the study parameter link falls through to the
   * superclass.
   */
  public String journalChild(ClientServerObject child) {
    String j = asJournalSymbol() + ".";
    if (child == getStepSize()) {
      j += "getStepSize()";
    } else {
      j = super.journalChild(child);
    }
    return j;
  }

}
