/*
 * Wraps Linux cluster settings as a resource node with the default actions. The settings object is
 * asked on each call whether the node can be renamed, and the node can never be deleted.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.mdx.MdxLinuxClusterSettings;

public class MdxLinuxClusterSettingsNode extends MdxResourceNode {

  /**
   * Constructor
   */
  public MdxLinuxClusterSettingsNode(MdxLinuxClusterSettings settings) throws IntrospectionException {
    super(settings);
  }


  public MdxLinuxClusterSettings getLinuxClusterSettings() {
    return (MdxLinuxClusterSettings)this.getObject();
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
		return getLinuxClusterSettings().canRename();
	}
  
  
  public boolean canDestroy(){
    // The constant false means no state of the settings can make this node deletable.
    return false;
  }
}
