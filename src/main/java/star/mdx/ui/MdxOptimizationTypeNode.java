/*
 * Tree node for an optimization type that keeps its property sheet and child nodes in step with
 * the selected type. The constructor stores the type, registers a listener and applies the initial
 * property visibility. On each "Type" change the listener reapplies visibility, rebuilds this
 * node's children, then has the design study's node rebuild its children too. finish detaches the
 * listener before the superclass cleanup.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import star.annotation.Internal;
import star.base.neo.ui.ClientServerObjectNode;
import star.common.ui.RootProcessNode;
import star.common.ui.RootProcessNodeManager;
import star.coremodule.StarBeanNode;
import star.mdx.MdxOptimizationType;
import star.vis.EdtUtils;

public class MdxOptimizationTypeNode extends ClientServerObjectNode {
  
  MdxOptimizationType optType = null;
  
  private final TypeChangeListener typeChangeListener = new TypeChangeListener();
  
  public MdxOptimizationTypeNode(MdxOptimizationType type) throws IntrospectionException {
    super(type, type);
    optType = type;
    optType.addPropertyChangeListener(typeChangeListener);
    setPropertyVisibility();
  }
  
  /**
   * Determines whether tree nodes for the objects fields should be automatically expanded or whether it
   * should be collapsed.
   *
   * @return If the nodes for the fields should be expanded true, if not then false is returned.
   */
  public boolean autoExpand() {
    return true;
  }  
  
  @Override
  public void finish() {
    optType.removePropertyChangeListener(typeChangeListener);    
    super.finish();
  }  
  
  private class TypeChangeListener implements PropertyChangeListener {
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if (evt.getPropertyName().equals("Type")) {       
        setPropertyVisibility();
        updateChildrenNodes();
        if (optType != null) {
          // The design study node is found through the project's root process node. If either node
          // is absent, only this node has been refreshed.
          final RootProcessNode rp_node = RootProcessNodeManager.getSingleton().getRootProcessNode(optType.getDesignStudy().getMdxProject());
          if(rp_node != null) {
            final StarBeanNode designStudyNode = StarBeanNode.getNode(rp_node, optType.getDesignStudy());
            if (designStudyNode != null) {
              designStudyNode.updateChildrenNodes();
            }
          }
        } 
      }
    }
  }

  @Internal
  private void setPropertyVisibility() {
    if(optType != null) {
      // "DesignsToRun" is hidden only for sequential quadratic programming; every other type shows
      // it.
      final boolean hide = (optType.getType() == MdxOptimizationType.Type.SEQUENTIAL_QUADRATIC_PROGRAMMING);
      // The change is applied through EdtUtils.invoke; firing a property-set change with null
      // arguments prompts views to reread the property sheet so the new hidden flag shows.
      EdtUtils.invoke(() -> {
        getProperty("DesignsToRun").setHidden(hide);
        firePropertySetsChange(null, null);
      });
    }
  }
}
