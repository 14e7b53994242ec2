package star.mdx.ui;

import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.util.List;

import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.common.ui.RenameableTypePasteType;
import star.locale.Localizer;
import star.locale.annotation.StarField;
import star.mdx.MdxMacroFile;
import star.mdx.MdxMacroFileManager;
import star.mdx.actions.MdxMacroFileAction;

public class MdxMacroFileManagerNode extends ClientServerObjectManagerNode {

  public MdxMacroFileManagerNode(MdxMacroFileManager macroFileManager) throws IntrospectionException {
    super(macroFileManager);
  }

  @Override
  protected SystemAction[] createActions() {
    return new SystemAction[] {
                               SystemAction.get(MdxMacroFileAction.class),
                               null,
                               SystemAction.get(PasteAction.class),
    };
  }

  /**
   * Gets a reference to the object bean that this node is managing.
   *
   * @return Returns the bean wrapped in the node.
   */
  public MdxMacroFileManager getMacroFileManager() {
    return (MdxMacroFileManager) getBean();
  }

  /**
   * Determines whether tree nodes for the objects fields should be automatically expanded or whether it
   * should be collapsed.
   *
   * @return If the nodes for the fields should be expanded true, if not then false is returned.
   */
  public boolean autoExpand() {
    return true;
  }

  @StarField("Copy Macro")
  private static final String COPY_LABEL = Localizer.getField("COPY_LABEL");

  private class MdxMacroFilePasteType extends RenameableTypePasteType<MdxMacroFile> {

    public MdxMacroFilePasteType(MdxMacroFile macroFile) {
      super(MdxMacroFileManagerNode.this, macroFile, COPY_LABEL);
    }

    @Override
    protected MdxMacroFile createNew() {
      return getMacroFileManager().createMacroFile(((MdxMacroFile) getCopySource()).getMacroInsertType().getValue(),
                                                   ((MdxMacroFile) getCopySource()).getMacroFileName());
    }
  }

  /**
   * Adds a paste type for a macro file found in the given transferable, in addition to the paste types
   * created by the superclass.
   *
   * @param transferable The transferable object being investigated.
   * @param pasteTypes The cumulative list of paste types that could be added to.
   */
  @Override
  protected void createPasteTypes(Transferable transferable, List pasteTypes) {
    super.createPasteTypes(transferable, pasteTypes);
    try {
      if (transferable.isDataFlavorSupported(MdxMacroFileNode.MACRO_FILE_FLAVOR)) {
        MdxMacroFile macroFile = (MdxMacroFile) transferable.getTransferData(MdxMacroFileNode.MACRO_FILE_FLAVOR);
        if (macroFile != null && macroFile.isConnected()) {
          pasteTypes.add(new MdxMacroFilePasteType(macroFile));
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
