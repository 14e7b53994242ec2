/*
 * Named node for a reference monitor, built with false passed to the base constructor. Its action
 * list is empty.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferenceMonitor;

public class MdxReferenceMonitorNode extends NamedObjectNode {
  public MdxReferenceMonitorNode(MdxReferenceMonitor monitor) throws IntrospectionException {
    super(monitor, false);
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
