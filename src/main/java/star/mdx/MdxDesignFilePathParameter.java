/*
 * Design parameter whose value is a file path string stored under one property tag. getValue
 * returns that path, and the tag is exposed statically so callers can name the value property.
 */
package star.mdx;

import star.base.neo.ClientServerObjectKey;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarBeanProperty;
import star.locale.annotation.StarField;

/**
 * An MdxDesignFilePathParameter is a parameter of String type only.
 */
@StarBean(display = "Parameter", hint = "Design Parameter")
public class MdxDesignFilePathParameter extends MdxDesignParameterBase {

  private final static String FILE_PATH_TAG = "FilePath";

  @StarField("File path")
  protected static final String FILE_PATH_TYPE_LABEL = Localizer.getField("FILE_PATH_TYPE_LABEL");

  public MdxDesignFilePathParameter(ClientServerObjectKey key) {
    super(key);
  }

  
  /**
   * Type of the parameter/variable.
   *
   * @return String.
   */
  @StarBeanProperty(display = "Type", hint = "Parameter Type")
  public String getType()
  {
    // Always returns the same localized label, whatever the stored path.
    return FILE_PATH_TYPE_LABEL;
  }

  /**
   * Get the string value.
   *
   * @return String.
   */
  @StarBeanProperty(display = "Value", hint = "Parameter Value")
  public String getFilePath()
  {
    return getString(FILE_PATH_TAG);
  }

  /**
   * Gives generic parameter code the path string as the value, read fresh from the property on
   * each call.
   */
  @Override 
  public Object getValue() {
    return getFilePath();
  }
  
  public static String getValuePropertyKey() {
    // Returns the tag under which getFilePath reads the value.
    return FILE_PATH_TAG;
  }

}
