/*
 * Tree node for a study's parameter manager. Its menu holds only the study input parameters
 * action, which is also its preferred action, and it answers true to autoExpand.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ui.ClientServerObjectManagerNode;
import star.mdx.MdxStudyParameterManager;
import star.mdx.actions.MdxActionStudyInputParameters;

/**
 * Node for the MdxStudyParameterManager domain object.
 */
public class MdxStudyParameterManagerNode extends ClientServerObjectManagerNode {
  public MdxStudyParameterManagerNode(MdxStudyParameterManager manager) throws IntrospectionException {
    super(manager);
  }

  public MdxStudyParameterManager getStudyParameterManager() {
    // The cast holds as long as getBean returns the manager that the constructor passed to the
    // superclass.
    return (MdxStudyParameterManager) getBean();
  }

  @Override
  protected SystemAction[] createActions() {
    return new SystemAction[] {
      SystemAction.get(MdxActionStudyInputParameters.class)
    };
  }

  @Override
  public Action getPreferredAction() {
    return SystemAction.get(MdxActionStudyInputParameters.class);
  }

  @Override
  public boolean autoExpand()
  {
    return true;
  }
}
