// Stand-in for STAR-CCM+'s SingleMultiviewDesc: the multiview description of a SingleView on one node.
package star.coremodule.ui;

import javax.swing.JComponent;

import org.openide.nodes.Node;

import star.common.ui.RootProcessNode;

public class SingleMultiviewDesc extends AbstractMultiviewDescription
{
  private final Node node;
  private final RootProcessNode rootNode;
  private final SingleView singleView = new SingleView();

  public SingleMultiviewDesc(Node node, RootProcessNode rootNode)
  {
    super(MultiviewIdentifier.Single);
    this.node = node;
    this.rootNode = rootNode;
    if (node != null)
    {
      singleView.setRootContext(node);
    }
  }

  public RootProcessNode getRootProcessNode()
  {
    return rootNode;
  }

  public SingleView getSingleView()
  {
    return singleView;
  }

  /** The view was opened: it shows its node selected. */
  public void notifyOpen()
  {
    if (node != null)
    {
      singleView.selectNodes(new Node[] {node});
    }
  }

  @Override
  public String getDisplayName()
  {
    return node == null ? "" : node.getDisplayName();
  }

  @Override
  protected JComponent createComponent()
  {
    return singleView;
  }
}
