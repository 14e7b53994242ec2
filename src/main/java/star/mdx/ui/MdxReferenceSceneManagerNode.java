/*
 * Manager node for reference scenes. It gives typed access to its bean and offers no actions of
 * its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxReferenceSceneManager;

public class MdxReferenceSceneManagerNode extends ClientServerObjectManagerNode {
  public MdxReferenceSceneManagerNode(MdxReferenceSceneManager anMdxReferenceSceneManager)
      throws IntrospectionException {
    super(anMdxReferenceSceneManager);
  }

  /**
   * Casts the bean given to the constructor back to MdxReferenceSceneManager.
   */
  public MdxReferenceSceneManager getReferenceSceneManager() {
    return (MdxReferenceSceneManager) getBean();
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
