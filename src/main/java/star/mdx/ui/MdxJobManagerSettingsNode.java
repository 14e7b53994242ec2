/*
 * Wraps job manager settings as a node whose context menu offers creating a job manager, editing,
 * copying and pasting. Whether the node can be renamed is left to the settings object, and
 * deletion is always refused.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.actions.CopyAction;
import org.openide.actions.PasteAction;
import org.openide.util.actions.SystemAction;

import star.mdx.MdxJobManagerSettings;
import star.mdx.actions.MdxJobManagerNewAction;

public class MdxJobManagerSettingsNode extends MdxJobManagerResourceNode {

  /**
   * Constructor
   */
  public MdxJobManagerSettingsNode(MdxJobManagerSettings settings) throws IntrospectionException {
    super(settings);
  }

  public MdxJobManagerSettings getJobManagerSettings() {
    return (MdxJobManagerSettings)this.getObject();
  }

  /**
   * Create actions.
   * @return actions
   */
  protected SystemAction[] createActions() {
    // The null entry marks a menu separator between the edit action and the copy and paste
    // actions.
    return new SystemAction[] {
      SystemAction.get(MdxJobManagerNewAction.class),
      this.getEditAction(),
      null,
      SystemAction.get(CopyAction.class),
      SystemAction.get(PasteAction.class),
    };
  }

  @Override
	public boolean canRename() {
		return getJobManagerSettings().canRename();
	}
  
    
  public boolean canDestroy(){
    return false;
  }  
}
