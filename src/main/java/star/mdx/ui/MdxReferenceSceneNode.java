/*
 * Named node for a reference scene with an empty action list. It keeps the scene in a field.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.NamedObjectNode;
import star.mdx.MdxReferenceScene;

public class MdxReferenceSceneNode extends NamedObjectNode {
  /**
   * Set in the constructor to the scene passed to the super constructor.
   */
  MdxReferenceScene _mdRefScene = null;

  public MdxReferenceSceneNode(MdxReferenceScene scene) throws IntrospectionException {
    super(scene, false);

    _mdRefScene = scene;
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
