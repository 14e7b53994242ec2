// Stand-in for STAR-CCM+'s FlexibleEnumeratedOption: a sub-object holding one selected value of an enum.
package star.common;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;

public class FlexibleEnumeratedOption<T extends Enum<T>> extends ClientServerObject
{
  public static final String SELECTED_TAG = "Selected";

  public FlexibleEnumeratedOption(ClientServerObjectKey key)
  {
    super(key);
  }

  public Object getSelectedElement()
  {
    return getProperty(SELECTED_TAG);
  }

  public void setSelected(T value)
  {
    set(SELECTED_TAG, value);
  }
}
