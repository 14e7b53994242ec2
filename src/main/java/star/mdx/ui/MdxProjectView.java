/*
 * Root project view that keeps two selections. The inherited view holds the managed nodes. Design
 * and study-parameter beans that have no node in the view are kept as "headless" nodes, merged in
 * a ProxyLookup of those nodes' lookups. Each change to the headless set fires a "headlessNodes"
 * property change with the old and new node arrays. load wires in the plot manager's and design
 * study manager's selection listeners and selects the current design of each study; finish removes
 * listeners before the superclass. While any headless node is selected, an observer on the object
 * registry's removal subject drops removed beans from that set.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import org.openide.nodes.Node;
import org.openide.util.Lookup;
import org.openide.util.lookup.ProxyLookup;

import star.annotation.Internal;
import star.base.neo.NeoErrorManager;
import star.base.neo.NeoObserver;
import star.base.neo.NeoSubject;
import star.common.PlotManager;
import star.coremodule.RootProcessObject;
import star.coremodule.StarBeanNode;
import star.coremodule.StarBeanNodeInstantiator;
import star.coremodule.actions.RootObjectCookie;
import star.coremodule.ui.RootObjectView;
import star.mdx.MdxDesign;
import star.mdx.MdxDesignStudy;
import star.mdx.MdxMonitorDrawableData;
import star.mdx.MdxProcessObject;
import star.mdx.MdxProcessObjectProvider;
import star.mdx.MdxProject;
import star.mdx.MdxStudyParameterBase;

public class MdxProjectView extends RootObjectView implements MdxProcessObjectProvider
{
  private static final Logger logger = Logger.getLogger(MdxProjectView.class.getName()); 

  /**
   * Replaced as a whole by selectHeadlessNodes rather than edited; it starts empty, so the
   * headless selection starts empty too.
   */
  private ProxyLookup _headlessLookup = new ProxyLookup();
  private PropertyChangeSupport _propertyChangeSupport = new PropertyChangeSupport(this);
  /**
   * Attached to the registry removal subject only while the headless selection is non-empty.
   */
  private CSORemovalObserver _csoRemovalObserver = new CSORemovalObserver();
  
  public MdxProjectView(final MdxProcessNode node)
    {
        super(node );
    }
  
  @Internal
  public Lookup getHeadlessNodeLookup(){
    return _headlessLookup;
  }
  
  @Internal
  public void addHeadlessNodeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.addPropertyChangeListener("headlessNodes", listener);
  }
  
  @Internal
  public void removeHeadlessNodeListener(PropertyChangeListener listener) {
    _propertyChangeSupport.removePropertyChangeListener("headlessNodes", listener);    
  }

  @Override
  protected RootObjectCookie createRootCookie(RootProcessObject rpo ) {
    return new RootObjectCookie(rpo);
  }

  @Override
  protected String preferredID()
  {
    return "mdxPojectView";
  }

  @Override
  public void load()
  {
    super.load();

    // The plot manager's selection listener follows both the managed selection and the headless
    // selection.
    PropertyChangeListener selectionListener = getMdxProcessObject().getMdxProject().
        getPlotManager().getSelectionListener();
    addNodeListener(selectionListener);
    addHeadlessNodeListener(selectionListener);
    
    Collection<MdxDesignStudy> studies = ((MdxProject)getRootProcessObject().getRootObject()).getDesignStudyManager().getDesignStudies();  
    ArrayList<StarBeanNode> designNodes = new ArrayList<>();
    // Collects the node of each study's current design. Studies with no current design, or whose
    // design yields no node, are skipped.
    for (MdxDesignStudy study : studies) {
      MdxDesign currentDesign = study.getDesigns().getCurrentDesign();
      if (currentDesign != null) {
        // lookupNode can fall back to a new headless-style node when the design has no node in the
        // tree.
        StarBeanNode currentDesignNode = (StarBeanNode)lookupNode(currentDesign);
        if (currentDesignNode != null) {
          designNodes.add( currentDesignNode );
        }
      }
    }
    // This replaces any headless selection. It fires "headlessNodes" only if the set actually
    // changes.
    selectHeadlessNodes( designNodes.toArray(new StarBeanNode[0]) );
    
    // Added after the initial selection, so the study manager's listener does not receive the
    // event fired above.
    addHeadlessNodeListener(getMdxProcessObject().getMdxProject().getDesignStudyManager().getSelectionChangeListener());
  }

  @Override
  public void finish()
  {
    MdxProcessObject processObject = getMdxProcessObject();
    // Each link is null-checked, so finish works even when the process object, project, plot
    // manager or selection listener is absent.
    if (processObject != null) {
      MdxProject project = processObject.getMdxProject(); 
      if (project != null) {
        removeHeadlessNodeListener(project.getDesignStudyManager().getSelectionChangeListener());
        PlotManager pm = project.getPlotManager();
        if (pm != null) {
          PropertyChangeListener selectionListener = pm.getSelectionListener();
          if (selectionListener != null) {
            removeHeadlessNodeListener(selectionListener);
          }
        } 
      }
    }
    super.finish();
  }
  
  public MdxProcessObject getMdxProcessObject()
  {
    // Class.cast passes null through but throws ClassCastException if the root process object is
    // some other type.
    return MdxProcessObject.class.cast(getRootProcessObject());
  }

  @Override
  public Node lookupNode(Object bean) {
    // The managed view is tried first; the fallbacks below run only when it has no node for the
    // bean.
    Node node = lookupManagedNode(bean);
    if (node == null) {
      // Some convenient substitutions- just in case.
      if (bean instanceof MdxMonitorDrawableData) {
        // Monitor drawable data is replaced by its design, so it resolves to the design's node.
        bean = ((MdxMonitorDrawableData)bean).getDesign();
      }
      
      // The fallback covers only designs and study parameters, and only when the root process node
      // exists; other beans return null.
      if (bean != null && (bean instanceof MdxDesign || bean instanceof MdxStudyParameterBase)
          && getRootProcessObject().getRootProcessNode() != null) {
        
        Collection<? extends StarBeanNode> headlessNodes = getHeadlessSelection();
        // Reuses a selected headless node whose bean is the same object (compared by reference),
        // so lookups and the selection share one node.
        for (StarBeanNode n : headlessNodes) {
          if (n.getObject() == bean) {
            return n;
          }
        }
        try {
          // Otherwise a fresh node is built but not added to the headless selection. If building
          // fails, the error is logged at info level and null is returned.
          node = StarBeanNodeInstantiator.createNode(bean);
        } catch (IntrospectionException e) {
          logger.log(NeoErrorManager.INFO, "Failed to create node for input object.", e);
        }
      }
    }
    return node;
  }


  @Internal
  protected Collection<? extends StarBeanNode> getHeadlessSelection() {
    return _headlessLookup.lookupAll(StarBeanNode.class);
  }
  
  @Internal
  public void selectHeadlessNodes(StarBeanNode... nodes) {
    // Old and new are compared as sets, so order and duplicates in the argument do not matter. An
    // equal set fires nothing and leaves the observer as it was.
    Set<StarBeanNode> oldHeadless = new HashSet<>(getHeadlessSelection());
    Set<StarBeanNode> newHeadless = new HashSet<>(Arrays.asList(nodes));
    if (!newHeadless.equals(oldHeadless)) {
      Node[] nds = newHeadless.toArray(new StarBeanNode[0]);
      Lookup[] lookups = new Lookup[nds.length];
      for (int i=0; i<nds.length; ++i) {
        lookups[i] = nds[i].getLookup();
      }
      NeoSubject removeCSOObservable = getMdxProcessObject().getMdxProject().getObjectRegistry().getRemoveCSOObservable();
      // The observer is attached when the new set is non-empty and detached when it is empty.
      if (nds.length > 0) {
        removeCSOObservable.addObserver(_csoRemovalObserver);
      } else {
        removeCSOObservable.deleteObserver(_csoRemovalObserver);
      }
      _headlessLookup = new ProxyLookup( lookups );
      // Selecting one design node when none was selected fires an old value of [] and a new value
      // of [that node].
      _propertyChangeSupport.firePropertyChange("headlessNodes",oldHeadless.toArray(new Node[0]),nds);
    }
  }
  
  @Internal
  public void selectManagedNodes(Node... nodes) {
    super.selectNodes(nodes);
  }

  @Internal
  public Node lookupManagedNode(Object bean) {
    return super.lookupNode(bean);
  }

  @Override
  public void selectNodes(Node ...nodes) {
    Set<Node> newManaged = new HashSet<>();
    Set<StarBeanNode> newHeadless = new HashSet<>();
    // Each StarBeanNode goes to the managed set if the inherited view has a node for its bean, and
    // to the headless set otherwise. Nodes of other types are dropped.
    for (Node n : nodes) {
      if (n instanceof StarBeanNode) {
        StarBeanNode sbn = (StarBeanNode)n;
        if (lookupManagedNode(sbn.getObject()) != null) {
          newManaged.add(n);
        } else {
          newHeadless.add(sbn);
        }
      }
    }
    // Both selections are replaced on every call, so selecting only managed nodes clears the
    // headless selection.
    selectHeadlessNodes(newHeadless.toArray(new StarBeanNode[0]));
    selectManagedNodes(newManaged.toArray(new Node[0]));
  }

  private class CSORemovalObserver extends NeoObserver {

    @Override
    public void update(NeoSubject subject, Object arg) {
      // Checks whether the removed object is among the objects in the headless nodes' lookups
      // before rebuilding the selection.
      Collection<? extends Object> headlessBeans = _headlessLookup.lookupAll(Object.class);
      if (headlessBeans.contains(arg)) {
        Collection<StarBeanNode> newSelection = new ArrayList<>();
        for (StarBeanNode n : getHeadlessSelection()) {
          // Keeps every headless node whose bean is not the removed object. Reselecting also
          // detaches the observer if no node remains.
          if (n.getObject() != arg) {
            newSelection.add(n);
          }
        }
        selectHeadlessNodes(newSelection.toArray(new StarBeanNode[0]));
      }
    }
    
  }
}
