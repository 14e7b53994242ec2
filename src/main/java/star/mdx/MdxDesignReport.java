package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.base.neo.NamedObject;
import star.common.ScalarPhysicalQuantity;
import star.common.ScalarPhysicalQuantityInput;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * The value of one study response in a design.
 */
@StarBean(display = "Report", hint = "Design Report")
public class MdxDesignReport extends NamedObject {

  private final static String STUDY_RESPONSE_TAG = "StudyResponse";
  private final static String QUANTITY_TAG = "Quantity";
  private final static String HAS_VIOLATED_CONSTRAINTS_TAG = "HasViolatedConstraints";

  public MdxDesignReport(ClientServerObjectKey key) {
    super(key);
  }

  /**
   * The study response that this report gives the value of.
   *
   * @return the study response, or null if it is gone
   */
  public MdxStudyResponse hasStudyResponse() {
    return (MdxStudyResponse) getClientServerObject(STUDY_RESPONSE_TAG);
  }

  public ScalarPhysicalQuantity getQuantity() {
    return (ScalarPhysicalQuantity) getClientServerObject(QUANTITY_TAG);
  }

  @StarBeanProperty(display = "Value", hint = "Report Value")
  public ScalarPhysicalQuantityInput getQuantityInput() {
    return getQuantity().getInput();
  }

  @StarBeanProperty(display = "Violates Constraints", hint = "The value violates the constraints of the response")
  public boolean getHasViolatedConstraints() {
    return getBoolean(HAS_VIOLATED_CONSTRAINTS_TAG);
  }
}
