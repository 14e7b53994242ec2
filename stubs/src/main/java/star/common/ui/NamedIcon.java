// Stand-in for STAR-CCM+'s NamedIcon: an icon with the name of the object it stands for.
package star.common.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class NamedIcon implements Icon
{
  private final String _name;
  private final Icon _icon;

  public NamedIcon(String name, Icon icon)
  {
    _name = name;
    _icon = icon;
  }

  public String getName()
  {
    return _name;
  }

  public Icon getIcon()
  {
    return _icon;
  }

  @Override
  public void paintIcon(Component c, Graphics g, int x, int y)
  {
    if (_icon != null)
    {
      _icon.paintIcon(c, g, x, y);
    }
  }

  @Override
  public int getIconWidth()
  {
    return _icon == null ? 0 : _icon.getIconWidth();
  }

  @Override
  public int getIconHeight()
  {
    return _icon == null ? 0 : _icon.getIconHeight();
  }

  @Override
  public String toString()
  {
    return _name;
  }
}
