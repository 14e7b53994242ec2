/*
 * Manager node for reference reports. It gives typed access to its bean and has an empty action
 * list.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxReferenceReportManager;

public class MdxReferenceReportManagerNode extends ClientServerObjectManagerNode {
  public MdxReferenceReportManagerNode(MdxReferenceReportManager anMdxReferenceReportManager)
      throws IntrospectionException {
    super(anMdxReferenceReportManager);
  }

  /**
   * Casts the bean given to the constructor back to MdxReferenceReportManager.
   */
  public MdxReferenceReportManager getReferenceReportManager() {
    return (MdxReferenceReportManager) getBean();
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
