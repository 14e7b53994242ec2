// Stand-in for STAR-CCM+'s FillStyle: whether the area under a data set's line is filled.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class FillStyle extends ClientServerObject
{
  public static final String VISIBLE_TAG = "Visible";

  public FillStyle(ClientServerObjectKey key)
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
}
