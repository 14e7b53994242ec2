// Stand-in for STAR-CCM+'s AspectRatioEnum: the aspect ratio of a scene's view.
package star.vis;

import java.awt.Dimension;

import star.base.neo.Localizable;
import star.base.neo.SerializableEnum;
import star.locale.Localizer;
import star.locale.annotation.StarField;

public enum AspectRatioEnum implements Localizable, SerializableEnum
{
  @StarField("Fit Screen")
  FIT_SCREEN(0, 0, 0),
  @StarField("1:1")
  RATIO_1_1(1, 1, 1),
  @StarField("4:3")
  RATIO_4_3(2, 4, 3),
  @StarField("16:9")
  RATIO_16_9(3, 16, 9);

  // Whether the long side of the ratio is the width or the height.
  public enum Orientation
  {
    LANDSCAPE,
    PORTRAIT
  }

  private final int value;
  private final int width;
  private final int height;

  AspectRatioEnum(int value, int width, int height)
  {
    this.value = value;
    this.width = width;
    this.height = height;
  }

  // The ratio as width x height in the given orientation; FIT_SCREEN has none (0 x 0).
  public Dimension getDimension(Orientation orientation)
  {
    return orientation == Orientation.PORTRAIT ? new Dimension(height, width) : new Dimension(width, height);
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
