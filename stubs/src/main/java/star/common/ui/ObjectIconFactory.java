// Stand-in for STAR-CCM+'s ObjectIconFactory: gives the icon image of an object.
package star.common.ui;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import star.base.neo.ClientServerObject;

public final class ObjectIconFactory
{
  private static final ObjectIconFactory INSTANCE = new ObjectIconFactory();

  private ObjectIconFactory()
  {
  }

  public static ObjectIconFactory getInstance()
  {
    return INSTANCE;
  }

  public Image getObjectIconImage(ClientServerObject object)
  {
    Icon icon = object == null ? null : object.getIcon();
    if (icon instanceof ImageIcon)
    {
      return ((ImageIcon) icon).getImage();
    }
    int w = icon == null ? 16 : Math.max(1, icon.getIconWidth());
    int h = icon == null ? 16 : Math.max(1, icon.getIconHeight());
    BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
    if (icon != null)
    {
      Graphics g = image.createGraphics();
      icon.paintIcon(null, g, 0, 0);
      g.dispose();
    }
    return image;
  }
}
