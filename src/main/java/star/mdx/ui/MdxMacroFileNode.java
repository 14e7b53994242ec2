/*
 * Presents one macro file as a tree node that can be edited, copied, deleted and renamed. The
 * first constructor subscribes to the file's property changes. When "MacroInsertionPoint" changes,
 * the handler defers work to the event thread, finds the node of the file's owning manager through
 * the root process node, and has it rebuild its children. Deleting removes the file from that
 * owning collection. Clipboard copies carry the file itself under a dedicated flavor alongside the
 * inherited ones.
 */
package star.mdx.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.NamedObjectNode;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.ApplicationManager;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxMacroFile;
import star.mdx.MdxMacroFileManager;
import star.vis.EdtUtils;

public class MdxMacroFileNode extends NamedObjectNode {

  /**
   * Only this constructor registers the property change listener; the handler is bound as a method
   * reference.
   */
  public MdxMacroFileNode(MdxMacroFile macroFile) throws IntrospectionException {
    super(macroFile);
    macroFile.addPropertyChangeListener(this::onMacroFilePropertyChanged);
  }

  public MdxMacroFileNode(MdxMacroFile file,
                          MdxMacroFile manager) throws IntrospectionException {
    super(file, file);
  }

  public MdxMacroFile getMacroFile() {
    return (MdxMacroFile) getObject();
  }

  private void onMacroFilePropertyChanged(final PropertyChangeEvent evt) {
    // The refresh is queued on the event thread because it touches tree nodes, whatever thread
    // fired the event.
    EdtUtils.invokeLater(new Runnable() {
      @Override
      public void run() {
        /* Refresh the parent manager node when the insertion point changes. */
        if (evt.getPropertyName().equals("MacroInsertionPoint")) {
          MdxMacroFileManagerNode node = null;
          // Lookup chain: the file's application root object, then its root process node, then the
          // node registered for the file's manager. If either lookup yields null, nothing is
          // refreshed.
          final RootProcessNode rootNode = RootProcessNodeManager.getSingleton().getRootProcessNode(ApplicationManager.getSingleton().getRootObject(getMacroFile()));
          if(rootNode != null) {
            node = (MdxMacroFileManagerNode) StarBeanNode.getNode(rootNode, getMacroFile().getMacroFiles());
            if (node != null) {
              node.updateChildrenNodes();
            }
          }
        }
      }
    });
  }

  @Override
  protected SystemAction[] createActions() {
    // The null entry is a menu separator between the edit action and the copy, delete and rename
    // actions.
    return new SystemAction[] {
                               getEditAction(),
                               null,
                               SystemAction.get(CopyAction.class),
                               SystemAction.get(DeleteAction.class),
                               SystemAction.get(RenameObjectAction.class),
    };
  }  
  
  public boolean canDestroy() {
    return true;
  }

  public void destroy() throws IOException {
    // Deletion acts on the model: the file is removed from its manager's collection rather than
    // from the node tree.
    getMacroFile().getMacroFiles().remove(getMacroFile());
  }

  public boolean canCopy() {
    return true;
  }

  @Override
  protected boolean canPaste(ClientServerObject other) {
    // Pasting is accepted only when the other object is a macro file manager; any other type, or
    // null, returns false.
    if (other instanceof MdxMacroFileManager) {
      return true;
    }
    return false;
  }

  public static final DataFlavor MACRO_FILE_FLAVOR = new DataFlavor(MdxMacroFile.class, "MdxMacroFile");

  @Override
  public Transferable clipboardCopy() throws IOException {
    // Wraps the superclass transferable so its flavors stay available, then adds the macro file
    // flavor; getData returns the node's file when a consumer asks for that flavor.
    ExTransferable et = ExTransferable.create(super.clipboardCopy());
    et.put(new ExTransferable.Single(MACRO_FILE_FLAVOR) {
      protected Object getData() {
        return getMacroFile();
      }
    });
    return et;
  }
}
