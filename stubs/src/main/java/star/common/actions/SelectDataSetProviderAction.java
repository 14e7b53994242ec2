// Stand-in for STAR-CCM+'s SelectDataSetProviderAction: selects, in the project tree, the object that provides a data set's data.
package star.common.actions;

import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

import star.base.neo.ClientServerObject;
import star.common.RootObject;
import star.common.graph.DataSet;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;

public class SelectDataSetProviderAction extends NodeAction
{
  @Override
  protected void performAction(Node[] nodes)
  {
    DataSet dataSet = dataSetOf(nodes);
    ClientServerObject provider = dataSet == null ? null : dataSet.getDataProvider();
    RootObject root = provider == null ? null : provider.getRootObject();
    RootProcessNode rpn = RootProcessNodeManager.getSingleton().getRootProcessNode(root);
    StarBeanNode node = rpn == null ? null : StarBeanNode.getNode(rpn, provider);
    if (node != null)
    {
      rpn.getRootObjectView().selectAndExpandNode(node);
    }
  }

  @Override
  protected boolean enable(Node[] nodes)
  {
    DataSet dataSet = dataSetOf(nodes);
    return dataSet != null && dataSet.getDataProvider() != null;
  }

  private static DataSet dataSetOf(Node[] nodes)
  {
    if (nodes == null || nodes.length != 1)
    {
      return null;
    }
    Object o = nodes[0] instanceof StarBeanNode ? ((StarBeanNode) nodes[0]).getObject()
        : nodes[0].getLookup().lookup(DataSet.class);
    return o instanceof DataSet ? (DataSet) o : null;
  }

  @Override
  protected boolean asynchronous()
  {
    return false;
  }

  @Override
  public String getName()
  {
    return "Select Data Provider";
  }

  @Override
  public HelpCtx getHelpCtx()
  {
    return HelpCtx.DEFAULT_HELP;
  }
}
