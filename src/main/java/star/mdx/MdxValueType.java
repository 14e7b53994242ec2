/*
 * Two serializable value kinds, absolute and relative (the PERCENT constant), each with a fixed
 * integer code, 0 or 1, and a display name localized once from its constant name.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum MdxValueType implements Localizable, SerializableEnum {
  @StarField("Absolute")
  ABSOLUTE(0),
  @StarField("Relative")
  PERCENT(1);

  private final int value;
  private final java.lang.String presentationName;

  MdxValueType(int value) {
    this.value = value;
    this.presentationName = Localizer.getField(name());
  }

  public int getValue() {
    return value;
  }

  public java.lang.String getPresentationName() {
    return presentationName;
  }
}
