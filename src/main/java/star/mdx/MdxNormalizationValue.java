/*
 * Stores one double normalization value for an objective under the "Value" property, readable and
 * writable as a bean property.
 */
package star.mdx;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;

/**
 * Class to hold objective normalization value. 
 */
@StarBean(display = "Normalization Value", hint = "Specify objective normalization value")
public class MdxNormalizationValue extends ClientServerObject {

  private static final String VALUE = "Value";
  
	public MdxNormalizationValue(ClientServerObjectKey key)
	{
		super(key);
	}

  /**
   * The value is stored as is, with no check of sign or zero.
   */
  @StarBeanProperty(display ="Value", hint = "set objective normalization value")
  public double getValue() {
    return getDouble(VALUE);
  }

  public void setValue(double newValue) {
    set(VALUE, newValue);
  }
}
