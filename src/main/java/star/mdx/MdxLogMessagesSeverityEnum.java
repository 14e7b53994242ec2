/*
 * Log message severities. Each has an integer serialized value, a localized name, and an optional
 * icon path; fromValue maps an integer back to a severity.
 */
package star.mdx;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

/**
 * Severity of a log message, with the icon shown beside it.
 */
public enum MdxLogMessagesSeverityEnum implements Localizable, SerializableEnum {

  /**
   * INFO has no icon, so getIconPath returns null for it and callers must allow for that.
   */
  @StarField("Information") INFO(0, null),
  @StarField("Warning") WARNING(1, "star/coremodule/icons/warning12x12.png"),
  @StarField("Error") ERROR(2, "star/mdx/icons/FailedIcon.png");

  private final int value;
  private final String iconPath;
  private final String presentationName;

  private MdxLogMessagesSeverityEnum(int value, String iconPath) {
    this.value = value;
    this.iconPath = iconPath;
    this.presentationName = Localizer.getField(name());
  }

  @Override
  public int getValue() {
    return value;
  }

  @Override
  public String getPresentationName() {
    return presentationName;
  }

  public String getIconPath() {
    return iconPath;
  }

  public static MdxLogMessagesSeverityEnum fromValue(int value) {
    for (MdxLogMessagesSeverityEnum s : values()) {
      if (s.value == value) {
        return s;
      }
    }
    // An unknown integer falls back to INFO instead of failing; for example, fromValue(7) gives
    // INFO.
    return INFO;
  }
}
