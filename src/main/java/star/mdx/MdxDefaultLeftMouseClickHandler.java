/*
 * Handles left mouse clicks on a scene by selecting that scene's node in its root process's object
 * tree. Clicks without button 1, or with control held, are declined by returning false.
 */
package star.mdx;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.vis.MouseClickHandler;
import star.vis.SceneInterface;

/**
 * Left mouse click handler that selects the scene node in the object tree.
 */
class MdxDefaultLeftMouseClickHandler implements MouseClickHandler {
  private SceneInterface scene;

  public MdxDefaultLeftMouseClickHandler(SceneInterface si) {
    this.scene = si;
  }

  public boolean handleClick(MouseEvent event) {
    // Masks the modifier bits, so the test holds whenever button 1 is among them, even with other
    // buttons or keys also held.
    boolean leftMouseClick = (event.getModifiers() & InputEvent.BUTTON1_MASK) == InputEvent.BUTTON1_MASK;


    if (leftMouseClick == false)
      return false;

    return selectScene(event);
  }

  private boolean selectScene(MouseEvent event) {
    // Control-clicks are declined so the caller sees them as unhandled.
    if(event.isControlDown())
      return false;

    // Both lookups cast the scene to ClientServerObject, so the constructor's SceneInterface must
    // also be one or a ClassCastException follows.
    RootProcessNode node = RootProcessNodeManager.getSingleton().getRootProcessNode(RootObject.getInstance((ClientServerObject) scene));
    if(node != null)
      node.getRootObjectView().selectNode(StarBeanNode.getNode(node, (ClientServerObject) scene));

    // Reports the click as handled even when no process node was found and nothing was selected.
    return true;
  }
}
