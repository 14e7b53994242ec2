// Stand-in for STAR-CCM+'s LineStyle: how a data set's line is drawn (visibility, colour, width, pattern).
package star.common;

import java.awt.Color;
import java.beans.PropertyChangeListener;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class LineStyle extends ClientServerObject
{
  public static final String VISIBLE_TAG = "Visible";
  public static final String COLOR_TAG = "Color";
  public static final String LINE_WIDTH_TAG = "LineWidth";
  public static final String LINE_PATTERN_OPTION_TAG = "LinePatternOption";

  public LineStyle(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean getVisible()
  {
    return getBoolean(VISIBLE_TAG);
  }

  public void setVisible(boolean visible)
  {
    set(VISIBLE_TAG, visible);
  }

  public Color getColor()
  {
    Object c = getProperty(COLOR_TAG);
    return c instanceof Color ? (Color) c : Color.BLACK;
  }

  public void setColor(Color color)
  {
    set(COLOR_TAG, color);
  }

  public double getLineWidth()
  {
    double w = getDouble(LINE_WIDTH_TAG);
    return w > 0 ? w : 1.0;
  }

  public void setLineWidth(double width)
  {
    set(LINE_WIDTH_TAG, width);
  }

  public LinePatternOption getLinePatternOption()
  {
    LinePatternOption o = (LinePatternOption) getClientServerObject(LINE_PATTERN_OPTION_TAG);
    return o != null ? o : getInProcessServer().createChild(LinePatternOption.class, this, LINE_PATTERN_OPTION_TAG);
  }

  /** Listens to the changes of one property. */
  public void addPropertyChangeListener(String tag, PropertyChangeListener l)
  {
    addPropertyChangeListener(e ->
    {
      if (tag.equals(e.getPropertyName()))
      {
        l.propertyChange(e);
      }
    });
  }
}
