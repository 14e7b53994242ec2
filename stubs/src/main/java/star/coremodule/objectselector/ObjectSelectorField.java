// Stand-in for STAR-CCM+'s ObjectSelectorField: an ObjectSelector small enough for a table cell.
package star.coremodule.objectselector;

import java.awt.Color;

public class ObjectSelectorField extends ObjectSelector
{
  private boolean compact;

  public void setCompact(boolean compact)
  {
    this.compact = compact;
  }

  public boolean isCompact()
  {
    return compact;
  }

  /** Opens the list to pick from (the list is shown in place). */
  public void showSelector()
  {
    setVisible(true);
    requestFocusInWindow();
  }

  public void changeBackgroundColor(Color color)
  {
    setBackground(color);
    for (java.awt.Component c : getComponents())
    {
      c.setBackground(color);
    }
  }
}
