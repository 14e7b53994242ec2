/*
 * A drag is accepted as a copy only when the target scene is a design view and the transfer
 * carries a design node. dragEnter reuses dragOver's check, and drop repeats that check before
 * opening the scene from the dropped design.
 */
package star.mdx;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.datatransfer.Transferable;

import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;

import star.mdx.ui.MdxDesignNode;
import star.vis.scenegraph.DrawableScene;

/**
 * Drop listener of the render window of a scene: a design dropped on a design view opens the
 * view's scene from that design.
 */
public class MdxRenderWindowDnDListener extends DropTargetAdapter {

  private final DrawableScene drawableScene;
  private final MdxScene scene;

  public MdxRenderWindowDnDListener(DrawableScene drawableScene, MdxScene scene) {
    this.drawableScene = drawableScene;
    this.scene = scene;
  }

  public DrawableScene getDrawableScene() {
    return drawableScene;
  }

  private MdxDesign getDroppedDesign(Transferable transferable) {
    // A scene that is not a design view, or a null transferable, yields null, so every drag over
    // such a window is rejected.
    if (!(scene instanceof MdxDesignView) || transferable == null) {
      return null;
    }
    // Other node types, or a transfer with no node, also yield null.
    Node node = NodeTransfer.node(transferable, NodeTransfer.DND_COPY_OR_MOVE);
    if (node instanceof MdxDesignNode) {
      return ((MdxDesignNode) node).getDesign();
    }
    return null;
  }

  @Override
  public void dragEnter(DropTargetDragEvent dtde) {
    dragOver(dtde);
  }

  @Override
  public void dragOver(DropTargetDragEvent dtde) {
    if (getDroppedDesign(dtde.getTransferable()) != null) {
      dtde.acceptDrag(DnDConstants.ACTION_COPY);
    } else {
      dtde.rejectDrag();
    }
  }

  @Override
  public void drop(DropTargetDropEvent dtde) {
    MdxDesign design = getDroppedDesign(dtde.getTransferable());
    if (design == null) {
      dtde.rejectDrop();
      return;
    }
    // acceptDrop comes before the work and dropComplete(true) after it, as the AWT drop protocol
    // requires.
    dtde.acceptDrop(DnDConstants.ACTION_COPY);
    ((MdxDesignView) scene).openSceneFromDesign(design);
    dtde.dropComplete(true);
  }
}
