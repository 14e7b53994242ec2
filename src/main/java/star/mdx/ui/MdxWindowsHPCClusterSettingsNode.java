/*
 * Wraps Windows HPC cluster settings as a resource node with the default actions. The settings
 * object decides on each call whether renaming is allowed, and deletion is never allowed.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.mdx.MdxWindowsHPCClusterSettings;

public class MdxWindowsHPCClusterSettingsNode extends MdxResourceNode {

  /**
   * Constructor
   */
  public MdxWindowsHPCClusterSettingsNode(MdxWindowsHPCClusterSettings settings) throws IntrospectionException {
    super(settings);
  }


  public MdxWindowsHPCClusterSettings getWindowsHPCClusterSettings() {
    return (MdxWindowsHPCClusterSettings)this.getObject();
  }

  /**
   * Create actions.
   * @return actions
   */
  protected SystemAction[] createActions() {
    return defaultActions();
  }


  @Override
	public boolean canRename() {
		// Renaming follows the settings object's current answer instead of a value stored on the
		// node.
		return getWindowsHPCClusterSettings().canRename();
	}
  
  
  public boolean canDestroy(){
    return false;
  }
}
