// Stand-in for STAR-CCM+'s SingleView: an explorer panel showing one node's subtree of a project.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.beans.PropertyVetoException;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JPanel;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

import star.coremodule.RootProcessObject;

public class SingleView extends JPanel implements ExplorerManager.Provider
{
  private static final Map<RootProcessObject, SingleView> INSTANCES = new WeakHashMap<>();

  private final ExplorerManager explorerManager = new ExplorerManager();

  public SingleView()
  {
    super(new BorderLayout());
    add(new BeanTreeView(), BorderLayout.CENTER);
    explorerManager.setRootContext(new AbstractNode(Children.LEAF));
  }

  /** The single view of a project (one per project). */
  public static synchronized SingleView getInstance(RootProcessObject rpo)
  {
    return INSTANCES.computeIfAbsent(rpo, r -> new SingleView());
  }

  @Override
  public ExplorerManager getExplorerManager()
  {
    return explorerManager;
  }

  public Node getRootContext()
  {
    return explorerManager.getRootContext();
  }

  public void setRootContext(Node node)
  {
    explorerManager.setRootContext(node);
  }

  public void selectNodes(Node[] nodes)
  {
    try
    {
      explorerManager.setSelectedNodes(nodes);
    }
    catch (PropertyVetoException | IllegalArgumentException e)
    {
      // the selection stays as it was
    }
  }
}
