/*
 * The export formats for scenes and plots: a viewer scene file with code 0 and a PNG hardcopy with
 * code 1. Each constant's display name is localized once in the constructor and also serves as
 * toString. Its integer code, as a string, is the object key that selectors and name resolvers
 * use.
 */
package star.mdx;

import star.base.neo.CsoKeyProvider;
import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarBean;
import star.locale.annotation.StarField;

@StarBean(display = "Export Formats", hint = "Export formats of scenes and plots.")
public enum MdxVisFormatEnum implements Localizable, SerializableEnum, CsoKeyProvider {
  @StarField("${Branding.STAR_CCM_PRODUCT_NAME} Viewer File (*.sce)")
  SCENEFILE(0),
  @StarField("Hardcopy (*.png)")
  HARDCOPY(1);

  private final int value;
  private final java.lang.String presentationName;

  private MdxVisFormatEnum(int value) {
    this.value = value;
    this.presentationName = Localizer.getField(this.name());
  }

  public int getValue() {
    return this.value;
  }

  public java.lang.String getPresentationName() {
    return this.presentationName;
  }

  public java.lang.String toString() {
    return this.presentationName;
  }

  public java.lang.String getObjectKeyAsString() {
    return Integer.toString(this.getValue());
  }
}
