package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxComputeResource;

public class MdxComputeResourceNode extends ClientServerObjectNode {
  private MdxComputeResource computeResource = null; //Actual object this node represents

  ResourcePropertyChangeListener resourceChangeListener = new ResourcePropertyChangeListener(); //Listener for changes to this object's properties

  public MdxComputeResourceNode(MdxComputeResource resource) throws IntrospectionException {
    super(resource, resource);
    computeResource = resource;

    updateChildrenNodes();

    //Monitor property changes for this object
    computeResource.addPropertyChangeListener(resourceChangeListener);


  }

  //Override to force auto-expansion of resource nodes
  public boolean autoExpand() {
    return true;
  }

  public void finish(){
    //Clean up any change listeners
    computeResource.removePropertyChangeListener(resourceChangeListener);
    super.finish();
  }

  /**
   * Listens for property changes on the resource and rebuilds the child nodes when its type changes.
   */
  private class ResourcePropertyChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
      SwingUtilities.invokeLater(new Runnable() {
        @Override
        public void run() {
          if (evt.getPropertyName().equals("Type")) {
            updateChildrenNodes(); //Resource type has changed, need to rebuild children nodes
          }
        }
      });
    }
  }
}
