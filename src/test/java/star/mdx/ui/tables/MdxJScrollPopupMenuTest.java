package star.mdx.ui.tables;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.event.MenuKeyEvent;

import org.junit.Test;

/** The scrolling menu that a table's column control shows when it has more than twenty columns. */
public class MdxJScrollPopupMenuTest
{
  /** Adds count items to menu, the way the column control fills it each time it opens. */
  private static List<JMenuItem> fill(MdxJScrollPopupMenu menu, int count)
  {
    List<JMenuItem> items = new ArrayList<>();
    for (int i = 0; i < count; i++)
    {
      items.add(menu.add(new JMenuItem("Column " + i)));
    }
    return items;
  }

  /** Presses the down arrow key on the menu's Scroll Down item. */
  private static void scrollDown(MdxJScrollPopupMenu menu)
  {
    JMenuItem down = (JMenuItem) menu.getComponent(menu.getComponentCount() - 1);
    down.processMenuKeyEvent(new MenuKeyEvent(down, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DOWN,
        KeyEvent.CHAR_UNDEFINED, new MenuElement[0], MenuSelectionManager.defaultManager()));
  }

  @Test
  public void aRefilledMenuScrollsFromItsFirstItem()
  {
    MdxJScrollPopupMenu menu = new MdxJScrollPopupMenu();
    fill(menu, 25);
    for (int i = 0; i < 3; i++)
    {
      scrollDown(menu);
    }

    menu.removeAll(); // the menu opened again
    List<JMenuItem> items = fill(menu, 25);
    scrollDown(menu);

    assertFalse(items.get(0).isVisible());
    assertTrue(items.get(3).isVisible());
  }
}
