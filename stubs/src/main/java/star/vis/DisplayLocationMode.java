// Stand-in for STAR-CCM+'s DisplayLocationMode: where an annotation is drawn relative to the 3D objects.
package star.vis;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum DisplayLocationMode implements Localizable, SerializableEnum
{
  @StarField("Foreground")
  FOREGROUND(0),
  @StarField("Background")
  BACKGROUND(1);

  private final int value;

  DisplayLocationMode(int value)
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
