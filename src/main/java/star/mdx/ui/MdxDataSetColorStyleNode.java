/*
 * Shows a data-set color style as a tree node whose single menu action, and also its default
 * action, opens the color table editor.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.common.actions.EditDrawDataColorTableAction;
import star.mdx.MdxDataSetColorStyle;

public class MdxDataSetColorStyleNode extends ClientServerObjectNode
{
  public MdxDataSetColorStyleNode(MdxDataSetColorStyle color) throws IntrospectionException
  {
    super(color);
  }

  @Override
  public Action getPreferredAction()
  {
    return SystemAction.get(EditDrawDataColorTableAction.class);
  }

  /**
   * Every paste onto this node is refused, whatever object is offered.
   */
  @Override
  protected boolean canPaste(ClientServerObject other)
  {
    return false;
  }

  /**
   * The menu holds just the color table editor, the same action that getPreferredAction returns.
   */
  @Override
  protected SystemAction[] createActions()
  {
    return new SystemAction[] {
      SystemAction.get(EditDrawDataColorTableAction.class) };
  }

}
