/*
 * Shows an MdxDesignTable as a non-expanding, non-pasteable tree node whose actions depend on the
 * owning study's type. When that type names a design-table edit action class, the menu holds that
 * edit action, a separator and Refresh, and the edit action is also the preferred action.
 * Otherwise the menu falls back to Refresh followed by a separator, and there is no preferred
 * action.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;

import javax.swing.Action;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.ClientServerObjectNode;
import star.coremodule.actions.RefreshAction;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxDesignTable;

public class MdxDesignTableNode extends ClientServerObjectNode
{
  public MdxDesignTableNode(MdxDesignTable designTable) throws IntrospectionException
  {
    super(designTable);
  }

  @Override
  protected boolean canPaste(ClientServerObject other)
  {
    return false;
  }

  @Override
  protected SystemAction[] createActions()
  {
    MdxDesignTable designTable = getDesignTable();
    MdxDesignStudy study = designTable.getDesignStudy();
    // The study type may return null, meaning this table has no edit action for the study's
    // current type.
    Class editActionClass = study.getStudyType().getDesignTableEditActionClass(study);
    if (editActionClass != null)
    {
      return new SystemAction[] 
      {
        SystemAction.get(editActionClass),
        null,
        SystemAction.get(RefreshAction.class) 
      };
    }

    return getDefaultActions();
  }

  @Override
  public SystemAction[] getActions(boolean ctxt)
  {
    // Same lookup as createActions, repeated on every call so the menu follows the current study
    // type rather than a cached action list.
    MdxDesignTable designTable = getDesignTable();
    MdxDesignStudy study = designTable.getDesignStudy();
    Class editActionClass = study.getStudyType().getDesignTableEditActionClass(study);
    if (editActionClass != null)
    {
      return new SystemAction[] 
      { 
        SystemAction.get(editActionClass),
        null,
        SystemAction.get(RefreshAction.class)
      };
    }

    return getDefaultActions();
  }

  private SystemAction[] getDefaultActions()
  {
    // Fallback menu: Refresh followed by a trailing separator.
    return new SystemAction[] 
    {
      SystemAction.get(RefreshAction.class),
      null 
    };
  }

  @Override
  public Action getPreferredAction()
  {
    Action preferredAction = null;
    MdxDesignTable designTable = getDesignTable();
    MdxDesignStudy study = designTable.getDesignStudy();
    Class editActionClass = study.getStudyType().getDesignTableEditActionClass(study);
    if (editActionClass != null)
    {
      preferredAction = SystemAction.get(editActionClass);
    }
    // Null when the study type gives no edit action, so the node has no default action.
    return preferredAction;
  }

  public MdxDesignTable getDesignTable()
  {
    return (MdxDesignTable) getBean();
  }

  @Override
  public boolean autoExpand()
  {
    return false;
  }
}
