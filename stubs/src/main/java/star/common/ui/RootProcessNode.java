// Stand-in for STAR-CCM+'s RootProcessNode: the root node of one project's tree, over its RootProcessObject.
package star.common.ui;

import java.awt.EventQueue;
import java.awt.Image;
import java.beans.IntrospectionException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.netbeans.core.spi.multiview.MultiViewDescription;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.actions.NodeAction;

import star.base.neo.ClientServerObject;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.RootObject;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.ui.RootObjectView;

public class RootProcessNode extends StarBeanNode
{
  private final RootProcessObject _rpo;
  private RootObjectView _view;
  private MultiViewDescription _desc;

  public RootProcessNode(RootProcessObject rpo) throws IntrospectionException
  {
    super(rpo, new BeanChildren(() -> childrenOf(rpo)));
    _rpo = rpo;
    setName(rpo.getName());
    setDisplayName(rpo.getName());
    RootObject root = rpo.getRootObject();
    if (root != null)
    {
      root.getChangedObservable().addObserver(new NeoObserver()
      {
        @Override
        public void update(NeoSubject subject, Object arg)
        {
          updateChildrenNodes();
        }
      });
    }
  }

  private static Collection<?> childrenOf(RootProcessObject rpo)
  {
    RootObject root = rpo.getRootObject();
    return root == null ? Collections.emptyList() : root.getChildren();
  }

  public RootProcessObject getRootProcessObject()
  {
    return _rpo;
  }

  public <T> T getRootObjectAs(Class<T> type)
  {
    RootObject root = _rpo.getRootObject();
    return type.isInstance(root) ? type.cast(root) : null;
  }

  /** Called once after the node is made: builds its children; subclasses add their listeners. */
  public void load()
  {
    updateChildrenNodes();
  }

  /** The project's explorer view, made once, on the event thread (a Swing component) whoever asks first. */
  @Override
  public RootObjectView getRootObjectView()
  {
    synchronized (this)
    {
      if (_view != null)
      {
        return _view;
      }
    }
    if (!EventQueue.isDispatchThread())
    {
      try
      {
        EventQueue.invokeAndWait(this::getRootObjectView);
      }
      catch (InterruptedException e)
      {
        Thread.currentThread().interrupt();
      }
      catch (InvocationTargetException e)
      {
        throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
            : new IllegalStateException(e.getCause());
      }
    }
    synchronized (this)
    {
      if (_view == null)
      {
        _view = createRootObjectView();
      }
      return _view;
    }
  }

  protected RootObjectView createRootObjectView()
  {
    return new RootObjectView(this);
  }

  public synchronized MultiViewDescription getMultiViewDescription()
  {
    if (_desc == null)
    {
      _desc = createMultiViewDesc(_rpo);
    }
    return _desc;
  }

  protected MultiViewDescription createMultiViewDesc(RootProcessObject rpo)
  {
    return null;
  }

  @Override
  public Image getIcon(int type)
  {
    return applyIconDecoration(super.getIcon(type));
  }

  @Override
  public Image getOpenedIcon(int type)
  {
    return getIcon(type);
  }

  protected Image applyIconDecoration(Image icon)
  {
    return icon;
  }

  public void updateIcon()
  {
    fireIconChange();
  }

  /** The nodes of the given objects in the tree under root; objects with no node are skipped. */
  public static List<StarBeanNode> getNodes(Node root, ClientServerObject... objects)
  {
    List<StarBeanNode> nodes = new ArrayList<>();
    for (ClientServerObject o : objects)
    {
      StarBeanNode n = getNode(root, o);
      if (n != null)
      {
        nodes.add(n);
      }
    }
    return nodes;
  }

  /** Collapses every node of the project tree that holds the selected node. */
  public static class CollapseAllAction extends NodeAction
  {
    @Override
    protected void performAction(Node[] nodes)
    {
      for (Node n : nodes)
      {
        Node top = n;
        while (top.getParentNode() != null)
        {
          top = top.getParentNode();
        }
        if (top instanceof RootProcessNode)
        {
          RootObjectView view = ((RootProcessNode) top).getRootObjectView();
          collapse(view, top);
          view.expandNode(top, true);
        }
      }
    }

    private static void collapse(RootObjectView view, Node node)
    {
      for (Node child : node.getChildren().getNodes())
      {
        collapse(view, child);
      }
      view.expandNode(node, false);
    }

    @Override
    protected boolean enable(Node[] nodes)
    {
      return nodes != null && nodes.length > 0;
    }

    @Override
    protected boolean asynchronous()
    {
      return false;
    }

    @Override
    public String getName()
    {
      return "Collapse All";
    }

    @Override
    public HelpCtx getHelpCtx()
    {
      return HelpCtx.DEFAULT_HELP;
    }
  }
}
