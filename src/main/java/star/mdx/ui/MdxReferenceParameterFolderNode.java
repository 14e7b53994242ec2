/*
 * Manager node for a reference parameter folder. Its display name follows the folder's
 * presentation name, and it offers no actions of its own.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxReferenceParameterFolder;

public class MdxReferenceParameterFolderNode extends ClientServerObjectManagerNode {

  public MdxReferenceParameterFolderNode(MdxReferenceParameterFolder folder)
      throws IntrospectionException {
    super(folder);
    // Set once here, then refreshed by onNameChange on each change to the folder's name-tag
    // property.
    setDisplayName(folder.getPresentationName());
    folder.addPropertyChangeListener(MdxReferenceParameterFolder.getNameTag(), this::onNameChange);
  }

  public MdxReferenceParameterFolder getReferenceParameterFolder() {
    return (MdxReferenceParameterFolder) getBean();
  }

  private void onNameChange(PropertyChangeEvent e) {
    // Reads the name from the event source rather than from the node's bean.
    setDisplayName(((MdxReferenceParameterFolder) e.getSource()).getPresentationName());
    // Firing with null old and new values tells node listeners the property sets changed, so views
    // re-read them after a rename.
    firePropertySetsChange(null, null);
  }

  @Override
  protected SystemAction[] createActions() {
    SystemAction[] actions = new SystemAction[] {};
    return actions;
  }
}
