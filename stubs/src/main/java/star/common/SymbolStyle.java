// Stand-in for STAR-CCM+'s SymbolStyle: how a data set's points are drawn.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class SymbolStyle extends ClientServerObject
{
  public static final String VISIBLE_TAG = "Visible";

  public SymbolStyle(ClientServerObjectKey key)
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
