/*
 * Manager node for reference monitors. It passes the manager to the base manager node, and
 * createActions returns an empty array, so it has no actions of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxReferenceMonitorManager;

public class MdxReferenceMonitorManagerNode extends ClientServerObjectManagerNode {
  public MdxReferenceMonitorManagerNode(MdxReferenceMonitorManager anMdxReferenceMonitorManager)
      throws IntrospectionException {
    super(anMdxReferenceMonitorManager);
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
