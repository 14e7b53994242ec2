/*
 * Manager node for reference parameters. It gives typed access to its bean and offers no actions
 * of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxReferenceParameterManager;

public class MdxReferenceParameterManagerNode extends ClientServerObjectManagerNode {

  public MdxReferenceParameterManagerNode(MdxReferenceParameterManager folderManager)
      throws IntrospectionException {
    super(folderManager);
  }

  /**
   * Casts the bean given to the constructor back to MdxReferenceParameterManager.
   */
  public MdxReferenceParameterManager getReferenceParameterManager() {
    return (MdxReferenceParameterManager) getBean();
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
