/*
 * Wraps a direct settings object as a node that offers the default actions. It leaves renaming to
 * the settings object and never allows deletion.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import org.openide.util.actions.SystemAction;

import star.mdx.MdxDirectSettings;

public class MdxDirectSettingsNode extends MdxDirectResourceNode {

  public MdxDirectSettingsNode(MdxDirectSettings settings) throws IntrospectionException {
    super(settings);
  }


  public MdxDirectSettings getDirectSettings() {
    return (MdxDirectSettings)this.getObject();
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
		return getDirectSettings().canRename();
	}
  
  
  public boolean canDestroy(){
    // Returning a constant false blocks deletion of this node whatever the state of its settings.
    return false;
  }  
}
