/*
 * Node for an RBF surrogate type. ShapeFactor is writable only when the function type is Gaussian,
 * multiquadratic or inverse multiquadratic. A listener re-applies this rule whenever FunctionType
 * changes.
 */
package star.mdx.ui;

import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.openide.util.WeakListeners;

import star.base.neo.ui.ClientServerObjectNode;
import star.mdx.MdxRBFSurrogateType;

public class MdxRBFSurrogateTypeNode extends ClientServerObjectNode {
  private FunctionTypeChangeListener functionTypeChangedListener = new FunctionTypeChangeListener();

  public MdxRBFSurrogateTypeNode(MdxRBFSurrogateType surrogateType) throws IntrospectionException {
    super(surrogateType);
    // The rule is applied once at construction, so the write flag is right before any change event
    // arrives.
    updateShapeFactorPropertyWriteAccess();
    // The same listener is also registered for every property. Its name check means only
    // FunctionType events act.
    surrogateType.addPropertyChangeListener(functionTypeChangedListener);
    // WeakListeners.create wraps the listener so that the surrogate type holds it only weakly for
    // FunctionType events.
    surrogateType.addPropertyChangeListener("FunctionType",
        (PropertyChangeListener) WeakListeners.create(PropertyChangeListener.class,
            functionTypeChangedListener, surrogateType));
  }

  public MdxRBFSurrogateType getRBFSurrogateType() {
    return (MdxRBFSurrogateType) getBean();
  }

  private void updateShapeFactorPropertyWriteAccess() {
    boolean writeAllowed;

    switch (getRBFSurrogateType().getFunctionType()) {
    case GAUSSIAN_FUNCTION_TYPE:
    case MULTIQUADRATIC_FUNCTION_TYPE:
    case INVERSE_MULTIQUADRATIC_FUNCTION_TYPE:
      writeAllowed = true;
      break;
    // Every other function type makes ShapeFactor read-only.
    default:
      writeAllowed = false;
      break;
    }

    setPropertyWriteAllowed("ShapeFactor", writeAllowed);
  }

  private class FunctionTypeChangeListener implements PropertyChangeListener {
    public void propertyChange(PropertyChangeEvent evt) {
      // Events for any other property name are ignored.
      if (evt.getPropertyName().equals("FunctionType")) {
        updateShapeFactorPropertyWriteAccess();
      }
    }
  }
}
