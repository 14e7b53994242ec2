// Stand-in for STAR-CCM+'s PlotManager: the project's plots, the plot requests pending, the plots selected.
package star.common;

import java.awt.EventQueue;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;

import star.base.neo.ClientServerObject;
import star.base.neo.ClientServerObjectKey;
import star.base.neo.ClientServerObjectManager;
import star.common.ui.RootProcessNode;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.locale.annotation.StarBean;

@StarBean(display = "Plots", hint = "The project's plots")
public class PlotManager extends ClientServerObjectManager<StarPlot> implements OrderedChild
{
  private final AtomicInteger pending = new AtomicInteger();
  private final List<StarPlot> selected = new ArrayList<>();
  private final PropertyChangeListener selectionListener = evt ->
  {
    if (ExplorerManager.PROP_SELECTED_NODES.equals(evt.getPropertyName()) && evt.getNewValue() instanceof Node[])
    {
      synchronized (selected)
      {
        selected.clear();
        for (Node n : (Node[]) evt.getNewValue())
        {
          StarPlot p = n.getLookup().lookup(StarPlot.class);
          if (p != null)
          {
            selected.add(p);
          }
        }
      }
    }
  };

  public PlotManager(ClientServerObjectKey key)
  {
    super(key);
  }

  @Override
  public Class<? extends ClientServerObject> getManagedType()
  {
    return StarPlot.class;
  }

  @Override
  public boolean childVisible()
  {
    return true;
  }

  /** After the project's own folders (design studies 1 ... reference simulations 4). */
  @Override
  public int childOrder()
  {
    return 5;
  }

  public Collection<StarPlot> getPlots()
  {
    return getObjects();
  }

  /** Notes a plot request whose plot will come later. */
  public void addPending()
  {
    pending.incrementAndGet();
  }

  public void removePending()
  {
    pending.updateAndGet(n -> Math.max(0, n - 1));
  }

  public void openAndSelectPlot(StarPlot plot)
  {
    plot.open();
    synchronized (selected)
    {
      selected.clear();
      selected.add(plot);
    }
    if (!RootObject.isHeadless())
    {
      EventQueue.invokeLater(() -> selectNode(plot));
    }
  }

  /** Selects the plot's node in the project's tree view, if the project shows one. */
  private static void selectNode(StarPlot plot)
  {
    RootObject root = plot.getRootObject();
    RootProcessObject rpo = root == null ? null : root.getRootProcessObject();
    RootProcessNode top = rpo == null ? null : rpo.getRootProcessNode();
    StarBeanNode node = top == null ? null : StarBeanNode.getNode(top, plot);
    if (node != null)
    {
      top.getRootObjectView().selectNode(node);
    }
  }

  /** Follows the selected nodes of an explorer, keeping the plots among them. */
  public PropertyChangeListener getSelectionListener()
  {
    return selectionListener;
  }

  public List<StarPlot> getSelectedPlots()
  {
    synchronized (selected)
    {
      return new ArrayList<>(selected);
    }
  }
}
