package star.mdx.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.openide.util.Lookup;
import org.openide.util.Mutex;
import org.openide.windows.TopComponent;

import star.base.neo.ClientServerObject;
import star.common.StarPlot;
import star.common.graph.DataSet;
import star.common.ui.ChartView;
import star.common.ui.LayoutViewContainer;
import star.coremodule.ui.layout.ui.LayoutTCView;
import star.coremodule.ui.layout.ui.LayoutTopComponent;
import star.locale.annotation.StarAction;
import star.mdx.MdxDataSet;
import star.mdx.MdxDesignSceneView;
import star.mdx.MdxDesignSelector;
import star.mdx.MdxDesignView;
import star.mdx.MdxProcessObject;
import star.mdx.MdxScene;
import star.mdx.ui.MdxDesignSetView;
import star.mdx.ui.MdxSceneView;
import star.mdx.ui.MdxSurrogateResidualView;
import star.vis.VisRegistry;

/**
 * A convenience class for handling actions that are generally used from the button bar. Enables the action button
 * based on
 * a listener being added to the registry to listen for its property change events. Implementation classes implement
 * enableInternal, which
 * should decide whether the button should be enabled based on the current active top component.
 */
@StarAction(display = "NOT SET")
public abstract class MdxBaseToolbarAction extends MdxProjectAction {
  private RegistryListener registryListener;

  private WeakReference<LayoutTCView> activated;

  /**
   * Creates the action.
   */
  protected MdxBaseToolbarAction() {
    super();
  }

  /**
   * Creates the action.
   *
   * @param context the lookup context of the action
   */
  protected MdxBaseToolbarAction(final Lookup context) {
    super(context);
  }

  @Override
  public void initialize() {
    super.initialize();
    putProperty("enabled", Boolean.FALSE);
    registryListener = new RegistryListener();
    VisRegistry.getDefault().addPropertyChangeListener(registryListener);
  }

  /**
   * Determines if the action should be enabled based upon the given view. Implementation classes should implement this
   * method to determine
   * whether the action should be enabled or not for the given view.
   *
   * @param view the {@link LayoutTCView} to use for the enable decision
   */
  protected abstract void enableInternal(final LayoutTCView view);

  /**
   * Tells whether the enabled state may be checked asynchronously. The default implementation returns false.
   */
  protected boolean asynchronous() {
    return false;
  }

  /**
   * Returns the client-server object that is shown in the given tc view. This should be subclassed if the action
   * depends on a different view.
   *
   * @param tcView gets the object shown in the tc view.
   */
  protected ClientServerObject getViewCSO(LayoutTCView tcView) {
    if (tcView instanceof MdxSceneView) {
      return ((MdxSceneView) tcView).getScene();
    }
    else if (tcView instanceof MdxDesignSetView) {
      return ((MdxDesignSetView)tcView).getDesignSet();
    }
    else if(tcView instanceof MdxSurrogateResidualView) {
      return ((MdxSurrogateResidualView)tcView).getActiveSurrogate();
    }
    else if (tcView instanceof ChartView) {
      if (tcView.getRootProcessObject() instanceof MdxProcessObject) {
        return ((ChartView) tcView).getPlot();
      }
    }
    else if (tcView instanceof LayoutViewContainer) {
      // return the active view of the view container
      return (((LayoutViewContainer) tcView).getActiveViewObject());
    }
    return null;
  }

  private LayoutTCView getActivatedView() {
    LayoutTCView activeView = null;
    TopComponent tc = TopComponent.getRegistry().getActivated();
    if (tc instanceof LayoutTopComponent) {
      activeView = ((LayoutTopComponent) tc).getView();
      activeView = VisRegistry.getViewFromLayout(activeView);
      ClientServerObject viewCso = getViewCSO(activeView);
      if (viewCso != null && viewCso.isConnected()) {
        activated = new WeakReference<>(activeView);
      }
      else {
        activated = null;
      }
    }
    else if (activated != null) {
      // if we previously had the focus on the view then
      // keep enabling this action only if appropriate
      LayoutTCView ltc = activated.get();
      TopComponent sv = ltc.getTC();
      if (sv == null || !( sv.isOpened() && sv.isShowing())) {
        activated = null;
      }
      if (activated != null && activated.get() != null) {
        activeView = activated.get();
      }
      else {
        activated = null;
      }
    }
    return activeView;
  }

  @Override
  protected void enableImpl() {
    // any failure while resolving the view disables the action
    try {
      enableInternal(getActivatedView());
    }
    catch (Exception e) {
      setEnabled(false);
    }
  }

  private MdxScene getActivatedScene() {
    TopComponent tc = TopComponent.getRegistry().getActivated();
    if (tc instanceof LayoutTopComponent) {
      LayoutTCView view = ((LayoutTopComponent) tc).getView();
      view = VisRegistry.getViewFromLayout(view);
      if (view instanceof MdxSceneView) {
        return ((MdxSceneView) view).getScene();
      }
    }
    else if (activated != null && activated.get() != null) {
      return ((MdxScene) VisRegistry.getDefault().getSceneInterfaceFromTopComponent(activated.get().getTC(),
                                                                                     MdxScene.class));
    }
    else {
      activated = null;
    }
    return null;
  }
  /**
   * Returns the active scene if it's a design scene view, otherwise null.
   *
   * @return active scene, if it's a design scene view, otherwise null.
   */
  protected MdxDesignSceneView hasDesignSceneView() {
    MdxScene s = getActivatedScene();
    return s instanceof MdxDesignSceneView? (MdxDesignSceneView)s: null;
  }

  /**
   * Gets the design selector components for a given view, which may be a scene,
   * a plot or a table.
   *
   * @param view tcView to find design selectors
   * @return the list of components that accept design selections.
   */
  protected List<MdxDesignSelector> getDesignSelectors(LayoutTCView view) {
    List<MdxDesignSelector> selectors = new ArrayList<>();
    if(view instanceof MdxSceneView) {
      MdxScene s = ((MdxSceneView)view).getScene();
      if(s instanceof MdxDesignView) {
        selectors.add((MdxDesignView)s);
      }
    }
    else if(view instanceof MdxDesignSetView) {
      selectors.add(((MdxDesignSetView)view).getRenderPanel().getOutputTable());
    }
    else if(view instanceof MdxSurrogateResidualView) {
      selectors.add(((MdxSurrogateResidualView)view).getRenderPanel().getTable());
    }
    else if(view instanceof ChartView) {
      StarPlot plot = ((ChartView)view).getPlot();
      if (plot != null) {
        for(DataSet dSet: plot.getDataSetManager().getObjects()) {
          if(dSet instanceof MdxDataSet) {
            MdxDataSet mdSet = (MdxDataSet)dSet;
            if(mdSet.getRenderMode() == MdxDataSet.MdxRenderModeEnum.PARETO) {
              selectors.add(mdSet.getParetoRanks());
            }
            else {
              selectors.add(mdSet);
            }
          }
        }
      }
    }
    return selectors;
  }

  final class RegistryListener implements PropertyChangeListener {
    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
      Mutex.EVENT.writeAccess(new Runnable() {
            public void run() {
              MdxBaseToolbarAction.this.enableImpl();
            }
          });
    }
  }
}
