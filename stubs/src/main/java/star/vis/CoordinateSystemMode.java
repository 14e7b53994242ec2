// Stand-in for STAR-CCM+'s CoordinateSystemMode: the frame an annotation's position and size are given in.
package star.vis;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum CoordinateSystemMode implements Localizable, SerializableEnum
{
  @StarField("World")
  WORLD(0),
  @StarField("Normalized Viewport")
  NORM_VIEWPORT(1);

  private final int value;

  CoordinateSystemMode(int value)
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
