// Stand-in for STAR-CCM+'s NewObjectAction: creates a new object by the node's NewType; a submenu when it has several.
package star.coremodule.actions;

import java.io.IOException;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.datatransfer.NewType;

import star.locale.annotation.StarAction;

@StarAction(display = "New")
public class NewObjectAction extends RootAction
{
  public NewObjectAction()
  {
  }

  protected NewObjectAction(Lookup context)
  {
    super(context);
  }

  @Override
  public void performAction()
  {
    Node node = lookupObject(Node.class);
    if (node == null)
    {
      return;
    }
    NewType[] types = node.getNewTypes();
    if (types.length > 0)
    {
      create(types[0]);
    }
  }

  /** With several kinds to create, a submenu with one item for each; else the plain item. */
  @Override
  public JMenuItem getPopupPresenter()
  {
    Node node = lookupObject(Node.class);
    NewType[] types = node == null ? new NewType[0] : node.getNewTypes();
    if (types.length < 2)
    {
      return super.getPopupPresenter();
    }
    JMenu menu = new JMenu(getName());
    for (NewType type : types)
    {
      JMenuItem item = new JMenuItem(type.getName());
      item.addActionListener(e -> create(type));
      menu.add(item);
    }
    return menu;
  }

  @Override
  public JMenuItem getMenuPresenter()
  {
    return getPopupPresenter();
  }

  private static void create(NewType type)
  {
    try
    {
      type.create();
    }
    catch (IOException e)
    {
      throw new IllegalStateException(e);
    }
  }
}
