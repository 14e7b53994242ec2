// Stand-in for STAR-CCM+'s DataSetNode: the node of a plot's data set; subclasses give its specific actions.
package star.common.graph.ui;

import java.beans.IntrospectionException;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.actions.SystemAction;

import star.base.neo.ClientServerObject;
import star.base.neo.ui.NamedObjectNode;
import star.common.StarPlot;
import star.common.graph.DataSet;
import star.coremodule.actions.DisplayTabularAction;
import star.coremodule.actions.ExportTabularAction;

public class DataSetNode extends NamedObjectNode
{
  public DataSetNode(DataSet dataSet) throws IntrospectionException
  {
    super(dataSet);
  }

  public DataSet getDataSet()
  {
    return (DataSet) getClientServerObject();
  }

  /** The plot that holds the data set, or null. */
  public StarPlot getEnclosingPlot()
  {
    for (ClientServerObject o = getDataSet().getParent(); o != null; o = o.getParent())
    {
      if (o instanceof StarPlot)
      {
        return (StarPlot) o;
      }
    }
    return null;
  }

  @Override
  protected SystemAction[] createActions()
  {
    List<SystemAction> actions = new ArrayList<>(createActionsSpecific());
    if (enableTabulation())
    {
      actions.add(SystemAction.get(DisplayTabularAction.class));
      actions.add(SystemAction.get(ExportTabularAction.class));
    }
    return actions.toArray(new SystemAction[0]);
  }

  protected List<SystemAction> createActionsSpecific()
  {
    return new ArrayList<>();
  }

  /** Whether the data set's values may be shown as a table. */
  protected boolean enableTabulation()
  {
    return true;
  }

  /** Whether colors may be assigned to the data set's points. */
  protected boolean enableColorAssignment()
  {
    return true;
  }
}
