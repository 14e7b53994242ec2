/*
 * Gives a design parameter a scalar physical quantity stored under the quantity tag; getValue
 * returns that quantity's input instead of the base class's null.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.common.ScalarPhysicalQuantity;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

@StarBean(display = "Parameter", hint = "Design Parameter")
public class MdxDesignParameter extends MdxDesignParameterBase {

  private final static String QUANTITY_TAG = "Quantity";

  public MdxDesignParameter(ClientServerObjectKey key) {
    super(key);
  }

  public ScalarPhysicalQuantity getQuantity() {
    return (ScalarPhysicalQuantity) getClientServerObject(QUANTITY_TAG);
  }

  @Override
  @StarBeanProperty(display = "Value", hint = "Parameter Value")
  public Object getValue() {
    return getQuantity().getInput();
  }

  /**
   * Exposes the quantity tag so callers can name the property that holds the value.
   */
  public static String getValuePropertyKey() {
    return QUANTITY_TAG;
  }
}
