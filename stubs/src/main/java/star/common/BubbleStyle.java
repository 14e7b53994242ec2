// Stand-in for STAR-CCM+'s BubbleStyle: how a data set's bubbles are drawn (visibility, fill mode).
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class BubbleStyle extends ClientServerObject
{
  public enum FillMode
  {
    CONSTANT, VARIABLE
  }

  public static final String VISIBLE_TAG = "Visible";
  public static final String FILL_MODE_TAG = "FillMode";

  public BubbleStyle(ClientServerObjectKey key)
  {
    super(key);
  }

  public boolean getVisible()
  {
    return getBoolean(VISIBLE_TAG);
  }

  public FillMode getFillMode()
  {
    FillMode m = getEnum(FILL_MODE_TAG, FillMode.class);
    return m == null ? FillMode.CONSTANT : m;
  }
}
