/*
 * Shows a project scalar parameter as a named tree node with edit, copy, paste, delete and rename
 * actions. Copying puts the parameter object itself on the clipboard under its own flavor.
 * Deleting is handed to the parameter's project parameter manager. Paste is accepted only onto a
 * project parameter manager.
 */
package star.mdx.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.beans.IntrospectionException;
import java.io.IOException;

import org.openide.actions.CopyAction;
import org.openide.actions.DeleteAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;
import org.openide.util.datatransfer.ExTransferable;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.NamedObjectNode;
import star.coremodule.actions.RenameObjectAction;
import star.mdx.MdxProjectParameterManager;
import star.mdx.MdxProjectScalarParameter;

public class MdxProjectScalarParameterNode extends NamedObjectNode {
  /**
   * Holds the parameter passed to the super constructor, so destroy and the clipboard data can
   * reach it through its own type.
   */
  MdxProjectScalarParameter _mdxParameter = null;

  public MdxProjectScalarParameterNode(MdxProjectScalarParameter param)
      throws IntrospectionException {
    super(param, false);

    _mdxParameter = param;
  }

  public MdxProjectScalarParameter getProjectParameter() {
    return _mdxParameter;
  }

  @Override
  protected SystemAction[] createActions() {
    // The null entry sits between the edit action and the copy, paste, delete and rename actions.
    return new SystemAction[] {getEditAction(), null,
        SystemAction.get(CopyAction.class), SystemAction.get(PasteAction.class),
        SystemAction.get(DeleteAction.class),
        SystemAction.get(RenameObjectAction.class), };
  }

  @Override
  public boolean canDestroy() {
    return true;
  }

  @Override
  public void destroy() throws IOException {
    // The node removes nothing itself; it asks the manager obtained from the parameter to delete
    // the parameter.
    _mdxParameter.getProjectParameterManager().deleteParameter(getProjectParameter());
  }

  @Override
  protected boolean canPaste(ClientServerObject other) {
    // Only a project parameter manager is a valid paste target; any other object, null included,
    // gives false.
    if (other instanceof MdxProjectParameterManager) {
      return true;
    } else {
      return false;
    }
  }

  // ---- clipboard handling
  public static final DataFlavor PROJECT_PARAMETER_FLAVOR = new DataFlavor(
      MdxProjectScalarParameter.class, "MdxProjectScalarParameter");

  @Override
  public Transferable clipboardCopy() throws IOException {
    @SuppressWarnings("deprecation")
    final ExTransferable et = ExTransferable.create(super.clipboardCopy());

    // The added flavor returns the parameter object itself, so a paste target can read it back as
    // an MdxProjectScalarParameter.
    et.put(new ExTransferable.Single(PROJECT_PARAMETER_FLAVOR) {
      @Override
      protected Object getData() {
        return _mdxParameter;
      }
    });
    return et;
  }
}
