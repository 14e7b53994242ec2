// Stand-in for STAR-CCM+'s StarColor: colour helpers for Swing components.
package star.common;

import java.awt.Color;
import java.awt.Component;

public final class StarColor
{
  private StarColor()
  {
  }

  /** Black or white, whichever reads better on the component's background. */
  public static Color getContrastingForeground(Component component)
  {
    Color bg = component.getBackground();
    if (bg == null)
    {
      return Color.BLACK;
    }
    double luma = 0.299 * bg.getRed() + 0.587 * bg.getGreen() + 0.114 * bg.getBlue();
    return luma > 128 ? Color.BLACK : Color.WHITE;
  }

  /** Sets the background and a contrasting foreground. */
  public static void setColorsForComponent(Component component, Color background)
  {
    if (background == null)
    {
      return;
    }
    component.setBackground(background);
    component.setForeground(getContrastingForeground(component));
  }
}
