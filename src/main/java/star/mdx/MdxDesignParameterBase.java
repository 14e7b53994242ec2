package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.locale.annotation.StarBean;

/**
 * The value of one study parameter in a design.
 */
@StarBean(display = "Parameter", hint = "Design Parameter")
public class MdxDesignParameterBase extends NamedObject {

  private final static String STUDY_PARAMETER_TAG = "StudyParameter";

  public MdxDesignParameterBase(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * The study parameter that this design parameter gives a value to.
   *
   * @return the study parameter, or null if it is gone
   */
  public MdxStudyParameterBase hasStudyParameter() {
    return (MdxStudyParameterBase) getClientServerObject(STUDY_PARAMETER_TAG);
  }

  public Object getValue() {
    return null;
  }
}
