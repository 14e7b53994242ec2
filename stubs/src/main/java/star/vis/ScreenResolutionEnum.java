// Stand-in for STAR-CCM+'s ScreenResolutionEnum: the image size choice of a scene hardcopy.
package star.vis;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum ScreenResolutionEnum implements Localizable, SerializableEnum
{
  @StarField("Custom")
  CUSTOM(0);

  private final int value;

  ScreenResolutionEnum(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return value;
  }

  @Override
  public String getPresentationName()
  {
    return Localizer.getField(name());
  }
}
