/*
 * Lists the sync states a set of design results can have against the reference and design
 * simulations on disk, each with a serialized integer value and a localized display name.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum MdxDesignUpdatePostStatusEnum implements Localizable, SerializableEnum {
  @StarField("This design results status is unknownn.")
  UNKNOWN(0),

  @StarField("All design results are up to date with ref sim and design sim on the disk.")
  FULL_SYNC(1),
  
  @StarField("All of the design results are out of sync with ref sim and design sim on the disk.")
  OUT_OF_SYNC(2);
  
  
  private final int value;
  private final String presentationName;

  private MdxDesignUpdatePostStatusEnum(int value) {
    this.value = value;
    // The display name is looked up once, when the constant is created, using the constant's
    // name() as the key.
    this.presentationName = Localizer.getField(this.name());
  }

  public int getValue() {
    return this.value;
  }

  public String getPresentationName() {
    return this.presentationName;
  }
}
