/*
 * Manager node for reference plots. It gives typed access to its bean and offers no actions of its
 * own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxReferencePlotManager;

public class MdxReferencePlotManagerNode extends ClientServerObjectManagerNode {
  public MdxReferencePlotManagerNode(MdxReferencePlotManager anMdxReferencePlotManager)
      throws IntrospectionException {
    super(anMdxReferencePlotManager);
  }

  /**
   * Casts the bean given to the constructor back to MdxReferencePlotManager.
   */
  public MdxReferencePlotManager getReferenceSceneManager() {
    return (MdxReferencePlotManager) getBean();
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
