// Stand-in for STAR-CCM+'s RootObjectView: the explorer window (a NetBeans TopComponent) of one project's tree.
package star.coremodule.ui;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.text.DefaultEditorKit;

import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Node;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;

import star.common.ui.RootProcessNode;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.actions.RootObjectCookie;

public class RootObjectView extends TopComponent implements ExplorerManager.Provider
{
  public enum SelectionType
  {
    Visible, Headless
  }

  private static final List<RootObjectView> VIEWS = new CopyOnWriteArrayList<>();

  private final ExplorerManager explorerManager = new ExplorerManager();
  private final RootProcessNode rootNode;
  private final BeanTreeView tree = new BeanTreeView();

  public RootObjectView(RootProcessNode node)
  {
    this.rootNode = node;
    setLayout(new BorderLayout());
    add(tree, BorderLayout.CENTER);
    explorerManager.setRootContext(node);
    setName(node.getDisplayName());
    getActionMap().put(DefaultEditorKit.copyAction, ExplorerUtils.actionCopy(explorerManager));
    getActionMap().put(DefaultEditorKit.cutAction, ExplorerUtils.actionCut(explorerManager));
    getActionMap().put(DefaultEditorKit.pasteAction, ExplorerUtils.actionPaste(explorerManager));
    getActionMap().put("delete", ExplorerUtils.actionDelete(explorerManager, true));
    ExplorerUtils.activateActions(explorerManager, true);
    RootObjectCookie cookie = createRootCookie(node.getRootProcessObject());
    associateLookup(new ProxyLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()),
        Lookups.singleton(cookie)));
    VIEWS.add(this);
  }

  /** The open view whose tree has this root node, or null. */
  public static RootObjectView findFor(Node root)
  {
    for (RootObjectView v : VIEWS)
    {
      if (v.explorerManager.getRootContext() == root)
      {
        return v;
      }
    }
    return null;
  }

  protected RootObjectCookie createRootCookie(RootProcessObject rpo)
  {
    return new RootObjectCookie(rpo);
  }

  @Override
  protected String preferredID()
  {
    return "rootObjectView";
  }

  @Override
  public int getPersistenceType()
  {
    return PERSISTENCE_NEVER;
  }

  @Override
  public ExplorerManager getExplorerManager()
  {
    return explorerManager;
  }

  public RootProcessNode getRootProcessNode()
  {
    return rootNode;
  }

  public RootProcessObject getRootProcessObject()
  {
    return rootNode.getRootProcessObject();
  }

  /** Called once the project is loaded into the view. */
  public void load()
  {
  }

  /** Called when the project closes. */
  public void finish()
  {
    VIEWS.remove(this);
  }

  @Override
  protected void componentClosed()
  {
    finish();
  }

  public void addNodeListener(PropertyChangeListener l)
  {
    explorerManager.addPropertyChangeListener(l);
  }

  public void removeNodeListener(PropertyChangeListener l)
  {
    explorerManager.removePropertyChangeListener(l);
  }

  /** Objects selected without a visible node (e.g. designs picked in a table). */
  protected Collection<? extends Node> getHeadlessSelection()
  {
    return new ArrayList<>();
  }

  public Node[] getSelectedNodes()
  {
    return getSelectedNodes(EnumSet.allOf(SelectionType.class)).toArray(new Node[0]);
  }

  public List<Node> getSelectedNodes(EnumSet<SelectionType> types)
  {
    Set<Node> nodes = new LinkedHashSet<>();
    if (types.contains(SelectionType.Visible))
    {
      nodes.addAll(List.of(explorerManager.getSelectedNodes()));
    }
    if (types.contains(SelectionType.Headless))
    {
      nodes.addAll(getHeadlessSelection());
    }
    return new ArrayList<>(nodes);
  }

  public Node lookupNode(Object bean)
  {
    return StarBeanNode.getNode(explorerManager.getRootContext(), bean);
  }

  public void selectNode(Node node)
  {
    if (node != null)
    {
      selectNodes(node);
    }
  }

  public void selectNodes(Node... nodes)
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

  /** Adds a node to the current selection. */
  public void addToSelectedNodes(Node node)
  {
    Set<Node> nodes = new LinkedHashSet<>(List.of(explorerManager.getSelectedNodes()));
    nodes.add(node);
    selectNodes(nodes.toArray(new Node[0]));
  }

  public void deselectNode(Node node)
  {
    Set<Node> nodes = new LinkedHashSet<>(List.of(explorerManager.getSelectedNodes()));
    nodes.remove(node);
    selectNodes(nodes.toArray(new Node[0]));
  }

  public void expandNode(Node node, boolean expand)
  {
    if (expand)
    {
      tree.expandNode(node);
    }
    else
    {
      tree.collapseNode(node);
    }
  }

  public void selectAndExpandNode(Node node)
  {
    if (node != null)
    {
      expandNode(node, true);
      selectNode(node);
    }
  }

  public void selectAndExpandNodes(Node[] nodes)
  {
    for (Node n : nodes)
    {
      expandNode(n, true);
    }
    selectNodes(nodes);
  }
}
